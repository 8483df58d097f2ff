/*
 * Plain holder for one reminder's id, on/off state, time of day and display text.
 */
package models;

public class Alarm {
    public long id;
    public boolean enabled;
    public int hour;
    public int minute;
    public String time;
    public String timeLabel;
}
