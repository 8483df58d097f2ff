/*
 * Turns horizontal flings on a view into quote navigation. onTouch passes every event to a
 * GestureDetector, whose SwipeGestureListener claims each down event. On a fling, it compares the
 * start and end points to choose a direction. The navigation target is reached by casting the
 * outer listener to DetailSwipeListener and using its activity.
 */
package quotes.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.callbacks.DetailSwipeListener;

public class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public SwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture at ACTION_DOWN. Without it the view would not
            // receive the later events, and onFling would never fire.
            return true;
        }

        // Determines the fling velocity and then fires the appropriate swipe event accordingly
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // If the outer listener is not a DetailSwipeListener, the cast below throws, the catch
            // swallows the exception, and the fling reports false.
            try {
                if ((e1 == null) || (e2 == null)) {
                    return false;
                }

                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only flings that travel further sideways than vertically are counted. For
                // example, a fling from (0,0) to (150,40) with velocityX 300 passes both
                // thresholds of 100, and because diffX is positive it navigates RIGHT.
                if (Math.abs(diffX) > Math.abs(diffY)) {   // detect right and left
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            // The swipe fires only while the reader settings panel is hidden,
                            // though the fling is still consumed when it is shown.
                            if (((DetailSwipeListener) SwipeTouchListener.this).activity.readerSettingsLayout.getVisibility() == View.GONE || ((DetailSwipeListener) SwipeTouchListener.this).activity.readerSettingsLayout.getVisibility() == View.INVISIBLE)
                                ((DetailSwipeListener) SwipeTouchListener.this).activity.navigateQuote("RIGHT");
                        } else {
                            if (((DetailSwipeListener) SwipeTouchListener.this).activity.readerSettingsLayout.getVisibility() == View.GONE || ((DetailSwipeListener) SwipeTouchListener.this).activity.readerSettingsLayout.getVisibility() == View.INVISIBLE)
                                ((DetailSwipeListener) SwipeTouchListener.this).activity.navigateQuote("LEFT");
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // failures while handling a swipe are ignored
            }
            return result;
        }
    }
}
