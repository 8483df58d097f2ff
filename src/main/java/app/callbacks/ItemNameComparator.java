/*
 * Orders CaptionType items by their name using String.compareTo, which is case-sensitive and
 * lexicographic. A null name or an item that is not a CaptionType throws.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.Comparator;

import models.CaptionType;

public class ItemNameComparator implements Comparator {
    public ItemNameComparator(MainActivity activity) {

    }

    @Override
    public int compare(Object first, Object second) {
        String firstName = ((CaptionType) first).name;
        String secondName = ((CaptionType) second).name;
        return firstName.compareTo(secondName);
    }
}
