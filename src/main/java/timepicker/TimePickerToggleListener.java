/*
 * Listener for a toggle group on a time picker. Its callback a receives the group, the checked
 * button id and that button's new state, and only checks that the stored TimePickerView is
 * non-null, throwing NullPointerException otherwise.
 */
package timepicker;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.TimePickerView;

import java.util.Objects;

public class TimePickerToggleListener implements MaterialButtonToggleGroup.e_2 {
    public final com.google.android.material.timepicker.TimePickerView view;

    public TimePickerToggleListener(com.google.android.material.timepicker.TimePickerView timePickerView) {
        this.view = timePickerView;
    }

    @Override // com.google.android.material.button.MaterialButtonToggleGroup.e_2
    public void a(final MaterialButtonToggleGroup group, final int checkedId, final boolean isChecked) {
        int ignored = TimePickerView.K;
        Objects.requireNonNull(this.view);
    }
}
