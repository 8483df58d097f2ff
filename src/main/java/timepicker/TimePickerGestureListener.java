/*
 * Listens for double taps on a time picker view and returns whatever the default
 * SimpleOnGestureListener handling returns, which is false. The requireNonNull check throws
 * NullPointerException if the listener was built without a view.
 */
package timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.timepicker.TimePickerView;

import java.util.Objects;

public class TimePickerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final com.google.android.material.timepicker.TimePickerView view;

    public TimePickerGestureListener(com.google.android.material.timepicker.TimePickerView timePickerView) {
        this.view = timePickerView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent e) {
        boolean handled = super.onDoubleTap(e);
        int ignored = TimePickerView.K;
        Objects.requireNonNull(this.view);
        return handled;
    }
}
