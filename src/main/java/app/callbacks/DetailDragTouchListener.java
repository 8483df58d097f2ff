/*
 * Drags the touched view with the finger by centering it on the raw touch point at each move
 * event.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailActivity;

public class DetailDragTouchListener implements View.OnTouchListener {
    public DetailDragTouchListener(DetailActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Example: a view 100 wide touched at raw x 300 gets x 250.
            v.setX(event.getRawX() - v.getWidth() / 2f);
            v.setY(event.getRawY() - v.getHeight() / 2f);
        }
        // The event is left unconsumed, so other handlers still receive it.
        return false;
    }
}
