/*
 * Holds one video's metadata; the field names also serve as the JSON keys Gson reads.
 */
package models;

public class VideoItem {
    public String uploadTime;
    public String title;
    public String duration;
    public String thumbnailUrl;
    public String videoUrl;
    public String videoId;
    public String channelUrl;
}
