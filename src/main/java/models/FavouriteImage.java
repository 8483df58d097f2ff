/*
 * Stores one favourited image record behind getters and setters. The favourite flag is a string,
 * and the record's identity is its integer id.
 */
package models;

public class FavouriteImage {
    private int id;
    private String p;
    private String a;
    private String au;
    private String favourite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FavouriteImage)) return false;
        // Only id is compared, and hashCode uses the same id, so a record whose other fields
        // changed still matches in lists, sets and indexOf.
        return id == ((FavouriteImage) o).id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(id);
    }
}
