/*
 * Fills onboarding pages from OnboardingPage entries. Each page shows a title, a description and
 * an image resource, and the image then slides upward with a decelerating animation. The adapter
 * keeps only the list passed to the constructor and has no click handling.
 */
package quotes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.galnonia.attitudequotesandstatus.R;
import models.OnboardingPage;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;

import java.util.List;

public class IntroAdapter extends RecyclerView.Adapter {
    public final List<OnboardingPage> items;

    public IntroAdapter(Context context, List<OnboardingPage> introList) {
        this.items = introList;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IntroHolder pagerHolder = (IntroHolder) holder;
        // The item at the position must not be null. Its imageId is passed to setImageResource as
        // a drawable resource id.
        final OnboardingPage introDetails = this.items.get(position);

        pagerHolder.titleText.setText(introDetails.title);
        pagerHolder.descriptionText.setText(introDetails.description);
        pagerHolder.imageView.setImageResource(introDetails.imageId);

        // The image animates to an absolute translationY of -50 px after a 600 ms delay, over 1000
        // ms. A DecelerateInterpolator factor above 1 eases out more strongly than the default.
        // Because the target is absolute, a recycled holder whose image is already at -50 shows no
        // movement.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(pagerHolder.imageView);
        animator.translationY(-50f);
        animator.setStartDelay(600);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator(1.2f));
        animator.start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.intro_pager_adapter, parent, false);
        return new IntroHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    // simple view holder
    public static class IntroHolder extends RecyclerView.ViewHolder {
        public final MaterialTextView titleText;
        public final MaterialTextView descriptionText;
        public final ImageView imageView;


        public IntroHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.textTitle);
            this.descriptionText = itemView.findViewById(R.id.textDescription);
            this.imageView = itemView.findViewById(R.id.onBoardingImage);
        }
    }

}
