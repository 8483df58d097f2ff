package com.galnonia.attitudequotesandstatus.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.IntroButtonClickListener;

import quotes.ui.IntroAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import models.OnboardingPage;

import app.util.AppPrefs;

public class IntroActivity extends AppCompatActivity {

    public static final int INITIAL_PAGE = 0;

    public ViewPager2 viewPager = null;
    public IntroAdapter adapter;
    public LinearLayout indicatorLayout = null;
    public MaterialButton actionButton = null;
    public AppPrefs preferences = null;
    public boolean onboardingDone = false;
    public int launchCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Making this activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //initialize app preferences instance
        preferences = AppPrefs.getInstance(this);
        onboardingDone = preferences.prefs.getBoolean("KEY_APP_ONBOARDING", false);
        launchCount = preferences.prefs.getInt("KEY_APP_LAUNCH_COUNT", 0);

        // Onboarding is skipped once it has been completed or once the stored launch count is
        // above 10. For example, a count of 11 goes straight to the splash screen even if
        // onboarding was never finished.
        if (launchCount > 10 || onboardingDone) { //Go to splash screen
            Intent startIntent = new Intent(IntroActivity.this, SplashScreenActivity.class);
            startActivity(startIntent);
            // Finishing here removes the intro from the back stack, so Back from the splash screen
            // does not return to it.
            finish();
        } else {

            //Initiate a list of OnboardingPage objects and set the data within
            ArrayList<OnboardingPage> onboardingPages = new ArrayList<>();
            //Android resources
            Resources res = getResources();

            // Each page is built from a title string, a description string and a drawable. The
            // list order below sets the page order in the pager.
            OnboardingPage intro1 = new OnboardingPage();
            intro1.title = res.getString(R.string.intro_title1);
            intro1.description = res.getString(R.string.intro_desc1);
            intro1.imageId = R.drawable.onboard1;

            OnboardingPage intro2 = new OnboardingPage();
            intro2.title = res.getString(R.string.intro_title2);
            intro2.description = res.getString(R.string.intro_desc2);
            intro2.imageId = R.drawable.onboard2;

            OnboardingPage intro3 = new OnboardingPage();
            intro3.title = res.getString(R.string.intro_title3);
            intro3.description = res.getString(R.string.intro_desc3);
            intro3.imageId = R.drawable.onboard3;

            OnboardingPage intro4 = new OnboardingPage();
            intro4.title = res.getString(R.string.intro_title4);
            intro4.description = res.getString(R.string.intro_desc4);
            intro4.imageId = R.drawable.onboard4;

            //Add all items to the list of onboarding pages.
            onboardingPages.add(intro1);
            onboardingPages.add(intro2);
            onboardingPages.add(intro3);
            onboardingPages.add(intro4);

            //Initialize the adapter class and provide it with the list of onboarding
            //content
            adapter = new IntroAdapter(IntroActivity.this, onboardingPages);

            //Initialize the views and set up our ViewPager2
            viewPager = findViewById(R.id.onBoardingViewPager);
            // The adapter is attached before the indicators are built, because the indicator count
            // is read from adapter.getItemCount() below.
            viewPager.setAdapter(adapter);

            indicatorLayout = findViewById(R.id.onBoardingIndicator);
            actionButton = findViewById(R.id.buttonOnBoardingAction);

            //Define onboarding indicators.
            int indicatorCount = adapter.getItemCount();
            // There is one dot per adapter item, so adding a fifth page to the list adds a fifth
            // dot with no other change.
            ImageView[] indicators = new ImageView[indicatorCount];

            // initialize LayoutParams for setting margins
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            //Set margin
            layoutParams.setMargins(8, 0, 8, 0);

            //Create page indicators based on indicatorCount
            for (int i = 0; i < indicatorCount; i++) {
                // Every dot starts inactive. updateIndicators then marks the current page, so the
                // first frame never shows two active dots.
                indicators[i] = new ImageView(getApplicationContext());
                indicators[i].setImageDrawable(getApplicationContext().getDrawable(R.drawable.onboarding_inactive));
                // All dots share one LayoutParams instance, so each gets the same 8-pixel left and
                // right margin.
                indicators[i].setLayoutParams(layoutParams);
                //Add each page indicators onto the onboarding indicator layout
                indicatorLayout.addView(indicators[i]);
            }

            //Sets up indicators based on the INITIAL PAGE defined
            updateIndicators(INITIAL_PAGE);

            //Finally register the onPageChangeCallback class with the ViewPage2 object,
            //this will allow us to update our page indicators accordingly.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                // The callback receives the newly selected page index and redraws the dots and
                // button text for that page.
                @Override
                public void onPageSelected(int position) {
                    //update indicator views
                    updateIndicators(position);
                }
            });
            actionButton.setOnClickListener(new IntroButtonClickListener(IntroActivity.this));
        }
    }

    /**
     * Helper function that updates the dot indicators based on the current position if the
     * ViewPager2. Displays the correct indicator to the user based on the current page.
     *
     * @param position an integer value representing the index of the current page displayed in
     *                 the ViewPager2
     */
    public final void updateIndicators(int position) {
        // This walks every child of the indicator layout and assumes each child is an ImageView.
        // Any other view added there would fail the cast.
        int childCount = indicatorLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            ImageView ivIndicator = (ImageView) indicatorLayout.getChildAt(i);

            // Exactly one dot, the one at the given position, gets the active drawable. All others
            // are reset, so stale highlights from the previous page are cleared.
            if (i == position) {
                ivIndicator.setImageDrawable(getApplicationContext().getDrawable(R.drawable.onborard_indicator));
            } else {
                ivIndicator.setImageDrawable(getApplicationContext().getDrawable(R.drawable.onboarding_inactive));
            }
        }

        //check if last page and change the button text
        if (position == adapter.getItemCount() - 1) {
            actionButton.setText("Start");
        } else {
            actionButton.setText("Next");
        }
    }
}
