/*
 * Holds a caption category's numeric id and name.
 */
package models;

public class CaptionCategory {
    public int id;
    public String name;
}
