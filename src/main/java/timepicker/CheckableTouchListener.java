/*
 * Forwards touches to a gesture detector only while the touched view is checked. Unchecked views
 * get false, so their normal touch handling runs. The view must implement Checkable, or the cast
 * throws ClassCastException.
 */
package timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.google.android.material.timepicker.TimePickerView;

public class CheckableTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public CheckableTouchListener(TimePickerView timePickerView,
                                  GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        if (((Checkable) view).isChecked()) {
            return this.gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
