package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.Comparator;

import models.CaptionType;

public class ItemNameComparator implements Comparator {
    public ItemNameComparator(MainActivity activity) {

    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be CaptionType with a non-null name. The ordering is case-sensitive,
        // so "B" sorts before "a".
        String s1 = ((CaptionType) a).name;
        String s2 = ((CaptionType) b).name;
        return s1.compareTo(s2);
    }
}
