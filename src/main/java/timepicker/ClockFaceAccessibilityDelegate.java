/*
 * Builds accessibility info for each number on a clock face, reading the number's position from
 * its material_value_index tag.
 */
package timepicker;

import android.os.Build;
import android.view.View;

import com.google.android.material.timepicker.ClockFaceView;
import com.galnonia.attitudequotesandstatus.R;

public class ClockFaceAccessibilityDelegate extends o0.a_2 {
    public final ClockFaceView clockFace;

    public ClockFaceAccessibilityDelegate(ClockFaceView clockFaceView) {
        this.clockFace = clockFaceView;
    }

    @Override // o0.a_2
    public void d(View view, p0.b_2 info) {
        a.onInitializeAccessibilityNodeInfo(view, info.a);
        // The tag must be set on every view this delegate serves; a missing tag unboxes null and
        // throws.
        int index = (Integer) view.getTag(R.id.material_value_index);
        // From the second item on, screen readers visit this view after the previous one in
        // clockFace.M, so traversal follows index order; setTraversalAfter needs API 22.
        if (index > 0) {
            View previous = this.clockFace.M.get(index - 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                info.a.setTraversalAfter(previous);
            }
        }
        info.o(p0.b_2.c_2.a(0, 1, index, 1, false, view.isSelected()));
    }
}
