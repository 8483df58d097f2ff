/*
 * Holds one caption with its category, text, author and background index; favourite and read are
 * string flags.
 */
package models;

public class CaptionDetail {
    public int id;
    public int categoryId;
    public String description;
    public String favourite;
    public String read;
    public String captionNote;
    public String title;
    public String author;
    public int backgroundIndex;
}
