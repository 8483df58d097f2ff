/*
 * Holds an app listing's name, description, rating text and icon path.
 */
package models;

public class TrendingApp {
    public String name;
    public String description;
    public String rating;
    public String iconPath;
}
