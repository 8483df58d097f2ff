/*
 * Exit confirmation bottom sheet that shows a shared banner ad and closes the hosting activity
 * when its button is pressed. When creating its view, it takes the banner from AppState if that
 * banner is loaded, detaches it from any earlier parent and adds it to its own container;
 * otherwise the container is hidden. On start, from Android O, it gives the dialog window a
 * two-layer background that matches the activity's navigation bar colour. Pressing the exit button
 * vibrates and then finishes the activity.
 */
package app.settings;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnonia.attitudequotesandstatus.R;

import app.util.AppState;
import app.util.Utils;

public class ExitBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView from the inflated layout and stays null until then; the ad steps below
     * check it before use.
     */
    public LinearLayout adContainer = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);

        // Any exception while wiring the button or moving the ad is only logged, and the inflated
        // view is still returned, possibly without the ad or the click listener.
        try {
            adContainer =  view.findViewById(R.id.bottom_sheet_fb_container);
            Button exit_button =  view.findViewById(R.id.bottom_sheet_exit_button);
            exit_button.setOnClickListener(this);


            if (AppState.bannerAdView != null && AppState.bannerLoaded) {
                // A view can have only one parent, and addView throws if the banner is still
                // attached elsewhere, such as in an earlier sheet, so it is detached first.
                if (AppState.bannerAdView.getParent() != null)
                    ((ViewGroup) AppState.bannerAdView.getParent()).removeView(AppState.bannerAdView);

                if (adContainer != null)
                    adContainer.addView(AppState.bannerAdView);

            } else {
                if (adContainer != null)
                    adContainer.setVisibility(View.GONE);
            }
        }
        catch (Exception e){ Utils.logException(e); }

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                android.view.Window window = getDialog().getWindow();

                DisplayMetrics dimension = new DisplayMetrics();
                window.getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(dimension);

                // second layer paints the navigation bar colour below the screen height
                GradientDrawable defaultBlackout = new GradientDrawable();
                GradientDrawable actualNavigationBar = new GradientDrawable();
                actualNavigationBar.setShape(GradientDrawable.RECTANGLE);
                actualNavigationBar.setColor(getActivity().getWindow().getNavigationBarColor());

                // Layer 0 is a GradientDrawable with no colour set, and layer 1 gets the colour
                // read from the hosting activity's window.
                Drawable layers[] = {defaultBlackout,actualNavigationBar};
                LayerDrawable layerDrawable= new LayerDrawable(layers);
                layerDrawable.setLayerInsetTop(1, dimension.heightPixels);
                window.setBackgroundDrawable(layerDrawable);
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(getActivity());

        int id = view.getId();
        // A click on any other view only vibrates.
        if (id == R.id.bottom_sheet_exit_button) {
            getActivity().finish();
        }
    }
}
