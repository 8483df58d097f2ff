/*
 * Lays out its children evenly around a circle by giving each one a circular constraint on the
 * circle_center view. It uses a shape drawable as its background, and setBackgroundColor recolors
 * that drawable. arrangeChildrenInCircle runs after inflation and, through the posted
 * updateRunnable, after any child is added or removed, so changes made in one pass are laid out
 * together. Children tagged "skip" and the center view are left out of the circle.
 */
package timepicker;

import a7.g_2;
import a7.i_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnonia.attitudequotesandstatus.R;

import java.util.Objects;

public class RadialViewGroup extends ConstraintLayout {
    public a7.f_2 shapeDrawable;
    /**
     * Circle radius in pixels for every placed child, read from the first attribute of the styled
     * set, default 0.
     */
    public int selectorPadding;
    /**
     * A single reusable task, so removeCallbacks can find and drop a pending rearrangement before
     * a new one is posted.
     */
    public final Runnable updateRunnable;

    public RadialViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RadialViewGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        a7.f_2 drawable = new a7.f_2();
        this.shapeDrawable = drawable;
        // The same 0.5f corner-size object goes into all four builder fields e through h, and the
        // built result replaces drawable.o.a.
        g_2 cornerSize = new g_2(0.5f);
        i_2 shapeModel = drawable.o.a;
        Objects.requireNonNull(shapeModel);
        i_2.b_2 builder = new i_2.b_2(shapeModel);
        builder.e = cornerSize;
        builder.f = cornerSize;
        builder.g = cornerSize;
        builder.h = cornerSize;
        drawable.o.a = builder.a();
        drawable.invalidateSelf();
        // Opaque white is the default fill.
        this.shapeDrawable.p(ColorStateList.valueOf(Color.WHITE));
        setBackground(this.shapeDrawable);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, c6.a_2.y, defStyleAttr, 0);
        this.selectorPadding = attributes.getDimensionPixelSize(0, 0);
        this.updateRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                arrangeChildrenInCircle();
            }
        };
        // Released only after selectorPadding has been read, since a recycled TypedArray must not
        // be read.
        attributes.recycle();
    }

    @Override // android.view.ViewGroup, android.view.ViewManager
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        // arrangeChildrenInCircle keys each child's entry by id, so children without ids would
        // share the NO_ID key; a generated id keeps them apart.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // getHandler is null until the view is attached, and then nothing is posted here.
        Handler handler = getHandler();
        if (handler != null) {
            // Dropping the pending run first merges several adds in one message cycle into a
            // single rearrangement.
            handler.removeCallbacks(this.updateRunnable);
            handler.post(this.updateRunnable);
        }
    }

    @Override // android.view.ViewGroup
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.updateRunnable);
            handler.post(this.updateRunnable);
        }
    }

    @Override // android.view.View
    public void setBackgroundColor(int color) {
        this.shapeDrawable.p(ColorStateList.valueOf(color));
    }

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        arrangeChildrenInCircle();
    }

    public void arrangeChildrenInCircle() {
        int childCount = getChildCount();
        // starts at one so the center view is left out of the count
        int skipCount = 1;
        // Each child tagged skip also leaves the count, so the angle step is shared only by placed
        // children.
        for (int i = 0; i < childCount; i++) {
            if ("skip".equals(getChildAt(i).getTag())) {
                skipCount++;
            }
        }
        androidx.constraintlayout.widget.b_2 constraintSet = new androidx.constraintlayout.widget.b_2();
        constraintSet.c(this);
        float angle = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getId() != R.id.circle_center && !"skip".equals(child.getTag())) {
                int id = child.getId();
                if (!constraintSet.c.containsKey(id)) {
                    constraintSet.c.put(id, new androidx.constraintlayout.widget.b_2.a_2());
                }
                androidx.constraintlayout.widget.b_2.b_3 layout = constraintSet.c.get(id).d;
                layout.z = R.id.circle_center;
                layout.A = this.selectorPadding;
                layout.B = angle;
                // Example: 13 children including the center and none skipped give 360 / (13 - 1) =
                // 30 degrees, so placed children sit at 0, 30 and so on up to 330; with one
                // skipped child the step becomes 360 / 11.
                angle += 360.0f / (childCount - skipCount);
            }
        }
        constraintSet.b(this, true);
        // Clearing the stored set and calling requestLayout make the new circle positions take
        // effect on the next layout pass.
        setConstraintSet(null);
        requestLayout();
    }
}
