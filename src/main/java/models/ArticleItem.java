/*
 * Holds one article's text, author, source and image references as public fields with matching
 * getters; the article's identity is its id.
 */
package models;

public class ArticleItem {
    public long id;
    public String title;
    public String header;
    public String content;
    public String author;
    public String src;
    public String imgSrc;
    public String imgPath;

    public ArticleItem() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getSrc() {
        return src;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArticleItem)) return false;
        // Only id is compared, and hashCode uses the same id, so two items with equal ids match in
        // lists and sets even if their other fields differ.
        return id == ((ArticleItem) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
