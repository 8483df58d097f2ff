/*
 * Holds a caption type's numeric id and name.
 */
package models;

public class CaptionType {
    public int id;
    public String name;
}
