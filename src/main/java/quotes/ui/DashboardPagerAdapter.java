/*
 * Feeds a ViewPager2 with quote pages, each showing a CaptionDetail description rendered from HTML
 * over a background chosen by ContentUtils. Binding the last position posts refreshRunnable, which
 * appends a copy of the list, so the pager keeps gaining pages. A tap builds a DetailActivity
 * intent from the tapped quote, treating the constructor's listener as the MainActivity that holds
 * the quote list.
 */
package quotes.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.ContentUtils;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.DetailActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import models.CaptionDetail;

import java.util.ArrayList;
import java.util.Objects;

public class DashboardPagerAdapter extends RecyclerView.Adapter {
    public ArrayList<Object> items;

    public ViewPager2 viewPager;
    public Context context;
    public StoryClickListener listener;


    public interface StoryClickListener {
    }


    // Appends the current items again so the pager can keep scrolling
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The list is copied first and the copy is then appended, so its size doubles on each
            // run. For example, three quotes become six, and positions 3 to 5 repeat positions 0
            // to 2.
            ArrayList<Object> copy = new ArrayList<>(items);

            items.addAll(copy);

            notifyDataSetChanged();


        }
    };


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DashboardPagerHolder pagerHolder = (DashboardPagerHolder) holder;
        // Each element must be a CaptionDetail or null; any other type makes this cast throw
        // ClassCastException.
        CaptionDetail dashboardInfo = (CaptionDetail) this.items.get(position);

        if (dashboardInfo != null) {
            String descText = dashboardInfo.description;
            // A null or empty description leaves the previous text in place on a recycled page.
            if (descText != null && !descText.isEmpty()) {
                pagerHolder.quoteText.setText(Html.fromHtml(descText));
            }
        }

        if (context != null) {
            ContentUtils.setRandomBackground(context, pagerHolder.imageView, -1, ContentUtils.imageSource);
        }


        // The extension is posted to the pager instead of running here, because RecyclerView
        // throws IllegalStateException if notifyDataSetChanged is called while it is computing a
        // layout, and binding happens during that pass.
        if (position == items.size() - 1) {

            viewPager.post(refreshRunnable);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_pager_layout, parent, false);
        return new DashboardPagerHolder(view, this.listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public DashboardPagerAdapter(Context context, ArrayList<Object> items, ViewPager2 viewPager, StoryClickListener listener) {
        this.context = context;
        this.items = items;
        this.viewPager = viewPager;
        this.listener = listener;
    }


    public class DashboardPagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView quoteText = null;
        public AppCompatImageView imageView = null;
        public StoryClickListener listener;

        public DashboardPagerHolder(View itemView, StoryClickListener listener) {
            super(itemView);
            quoteText = (TextView) itemView.findViewById(R.id.dashboardQuoteContent);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.dashboardQuoteImnageView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            // The listener must be the MainActivity itself. Another type makes the cast throw, and
            // a null listener fails requireNonNull; both happen before the try block, so neither
            // is logged.
            MainActivity activity = (MainActivity) this.listener;
            Objects.requireNonNull(activity);
            try {
                // The static MainActivity.quoteList is pointed at the activity's pagerQuotes
                // before the lookup below reads the quote at the tapped position from it.
                MainActivity.quoteList = activity.pagerQuotes;
                Utils.vibrateShort(activity);
                int index = activity.pagerQuotes.size();
                if (MainActivity.quoteList != null && MainActivity.quoteList.size() > 0) {
                    CaptionDetail story = (CaptionDetail) MainActivity.quoteList.get(pos);

                    final Intent intent = new Intent(activity, DetailActivity.class);
                    // Every extra except the position and the author goes through String.valueOf,
                    // so a null field arrives as the text "null".
                    intent.putExtra("STORY_POS", pos);
                    intent.putExtra("STORY_DESCRIPTION", String.valueOf(story.description));
                    intent.putExtra("STORY_AUTHOR", story.author);
                    intent.putExtra("STORY_ID", String.valueOf(story.id));
                    intent.putExtra("STORY_READ", String.valueOf(story.read));
                    intent.putExtra("STORY_FAVOURITE", String.valueOf(story.favourite));
                    activity.startActivity(intent);
                    Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "CATEGORY_NAME", "VIEWPAGER_TAP");
                }


            } catch (Exception e) {
                // Any exception from the lookup or the launch, such as a position outside
                // quoteList, is logged here and the tap ends.
                Utils.logException(e);
            }

        }
    }
}
