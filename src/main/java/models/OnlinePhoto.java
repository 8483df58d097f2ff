/*
 * Holds one online photo's id, author details and URLs; the constructor sets all of them at once.
 */
package models;

public class OnlinePhoto {
    public String id;
    public String authorUsername;
    public String authorName;
    public String photoUrl;
    public String thumbUrl;
    public String downloadUrl;
    public String downloadLocation;

    /**
     * Arguments are stored in the order given. authorUsername comes before authorName, and since
     * both are Strings, swapping them still compiles but puts each value in the other field.
     */
    public OnlinePhoto(String id, String authorUsername, String authorName, String photoUrl, String thumbUrl,
                       String downloadUrl, String downloadLocation) {
        this.id = id;
        this.authorUsername = authorUsername;
        this.authorName = authorName;
        this.photoUrl = photoUrl;
        this.thumbUrl = thumbUrl;
        this.downloadUrl = downloadUrl;
        this.downloadLocation = downloadLocation;
    }
}
