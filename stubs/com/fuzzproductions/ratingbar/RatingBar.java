// Stand-in for the rating bar library: com.fuzzproductions.ratingbar.RatingBar.
// A row of star images (5 by default); a tap sets the rating to the star under the finger and
// reports it through the OnRatingBarChangeListener.
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(float rating);
    }

    private final int max = 5;
    private float rating;
    private OnRatingBarChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        for (int i = 0; i < max; i++) {
            ImageView star = new ImageView(context);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showRating();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(rating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // position -> stars: the star under the finger and all before it
            int stars = max;
            for (int i = 0; i < getChildCount(); i++) {
                if (event.getX() < getChildAt(i).getRight()) {
                    stars = i + 1;
                    break;
                }
            }
            rating = stars;
            showRating();
            performClick();
            if (listener != null) {
                listener.onRatingChanged(rating);
            }
        }
        return true;
    }
}
