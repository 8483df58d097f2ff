/*
 * Orders CaptionCategory objects by name with String.compareTo. The order is case-sensitive and
 * goes by UTF-16 code unit, so "Zen" sorts before "angry".
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.CategoryListActivity;

import java.util.Comparator;

import models.CaptionCategory;

public class CategoryNameComparator implements Comparator {
    public CategoryNameComparator(CategoryListActivity categoryListActivity) {
    }

    @Override
    public int compare(Object first, Object second) {
        CaptionCategory firstCategory = (CaptionCategory) first;
        CaptionCategory secondCategory = (CaptionCategory) second;

        // Both arguments must be CaptionCategory or the casts throw ClassCastException, and a null
        // name throws NullPointerException.
        return firstCategory.name.compareTo(secondCategory.name);
    }
}
