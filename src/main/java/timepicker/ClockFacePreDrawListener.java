/*
 * Recomputes the clock face's number radius once the face is first shown and passes it to the hand
 * view.
 */
package timepicker;

import android.view.ViewTreeObserver;

import com.google.android.material.timepicker.ClockFaceView;
import com.google.android.material.timepicker.ClockHandView;

public class ClockFacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ClockFaceView clockFace;

    public ClockFacePreDrawListener(ClockFaceView clockFaceView) {
        this.clockFace = clockFaceView;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        // While hidden the listener stays registered and waits; returning true lets drawing
        // continue.
        if (!this.clockFace.isShown()) {
            return true;
        }
        // Removed before computing, so the work runs once per registration.
        this.clockFace.getViewTreeObserver().removeOnPreDrawListener(this);
        int height = (this.clockFace.getHeight() / 2) - this.clockFace.J.t;
        ClockFaceView clockFaceView = this.clockFace;
        // Example: a 600 px tall face with J.t of 20 and Q of 30 gives 300 - 20 - 30 = 250.
        int radius = height - clockFaceView.Q;
        // Only a changed radius triggers s() and a redraw of the hand with the new value in B.
        if (radius != clockFaceView.H) {
            clockFaceView.H = radius;
            clockFaceView.s();
            ClockHandView handView = clockFaceView.J;
            handView.B = clockFaceView.H;
            handView.invalidate();
        }
        return true;
    }
}
