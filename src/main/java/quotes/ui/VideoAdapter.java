/*
 * Shows a list of videos as rows with a title, a relative upload time, a duration and a thumbnail
 * loaded from Firebase Storage through Glide. Taps on the thumbnail or title go to listener with
 * the row position. Taps on the options view open a popup handled by VideoOptionsClickListener,
 * which reads this adapter's context, analytics, tag, prefs and toast flags. The two toast flags
 * are read from shared preferences once, when the adapter is built.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPrefs;
import app.util.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galnonia.attitudequotesandstatus.R;

import models.VideoItem;
import android.view.LayoutInflater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ItemClickListener listener;
    /**
     * The constructor replaces this list with its argument, which may be null; getItemCount then
     * reports 0.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public String tag = VideoAdapter.class.getSimpleName();
    public AppPrefs prefs = null;
    public FirebaseAnalytics analytics;
    /**
     * Both flags are loaded in the constructor. The listener's watch action writes the like/share
     * preference but changes neither field, so a new value is seen only by adapters built later.
     */
    public boolean subscribedToastShown = false;
    public boolean likeShareToastShown=false;


    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView uploadTimeView;
        public TextView titleView;
        public TextView durationView;
        public LinearLayout titleLayout;
        public AppCompatImageView thumbnailView;
        public TextView optionsView;

        /**
         * Thumbnail and title taps both report through onClick.
         */
        public VideoViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(R.id.video_item_title);
            this.uploadTimeView = (TextView) v.findViewById(R.id.video_item_uploadtime);
            this.optionsView = (TextView) v.findViewById(R.id.video_item_Options);
            this.durationView = (TextView) v.findViewById(R.id.video_item_time);
            this.thumbnailView = (AppCompatImageView) v.findViewById(R.id.video_item_thumbnail);
            this.titleLayout = (LinearLayout) v.findViewById(R.id.video_item_title_layout);
            this.thumbnailView.setOnClickListener(this);
            this.titleLayout.setOnClickListener(this);
            // Replaced in onBindViewHolder() by a VideoOptionsClickListener on every bind. Once a row is bound,
            // options taps open the popup and do not reach listener.
            this.optionsView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed,
         * and it is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.videos = videos;
        this.context = context;
        this.prefs = AppPrefs.getInstance(context);
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.subscribedToastShown=this.prefs.prefs.getBoolean("KEY_VIDEO_CHANNEL_SUBSCRIBED_TOAST",false);
        this.likeShareToastShown=this.prefs.prefs.getBoolean("KEY_VIDEO_LIKE_SHARE_WATCH_TOAST",false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_video_item_row_layout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        VideoItem item = this.videos.get(pos);

        String uploadedTime = null;
        // Both times go through the same dd-MM-yyyy HH:mm:ss format, so the current time is cut to
        // whole seconds like the stored upload time. Any parse failure, including a null
        // uploadTime, is logged and leaves uploadedTime null, so the view shows no text.
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String currentDateStr = format.format(new Date());
            Date uploadDate = format.parse(item.uploadTime);
            Date currentDate = format.parse(currentDateStr);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            long diffSeconds = timeUnit.toSeconds(currentDate.getTime() - uploadDate.getTime());
            long diffMinutes = timeUnit.toMinutes(currentDate.getTime() - uploadDate.getTime());
            long diffHours = timeUnit.toHours(currentDate.getTime() - uploadDate.getTime());
            // Examples: 90 s gives "1 minutes ago", 3 h gives "3 hours ago", exactly 24 h still
            // gives "24 hours ago", and 25 h gives "1 days ago" because toDays truncates.
            if (diffSeconds < 60) {
                uploadedTime = diffSeconds + " seconds ago";
            } else if (diffMinutes >= 1 && diffMinutes < 60) {
                uploadedTime = diffMinutes + " minutes ago";
            } else if (diffHours < 1 || diffHours > 24) {
                uploadedTime = timeUnit.toDays(currentDate.getTime() - uploadDate.getTime()) + " days ago";
            } else {
                uploadedTime = diffHours + " hours ago";
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        String title = item.title == null ? "" : item.title;
        // Titles over 120 characters are cut to 120 and followed by "...", 123 characters in
        // total.
        if (title.length() > 120) {
            title = title.substring(0, 120) + "...";
        }


        videoViewHolder.titleView.setText(title);
        videoViewHolder.uploadTimeView.setText(uploadedTime);
        videoViewHolder.durationView.setText(item.duration);
        // thumbnailUrl is used as a child path under the storage root, and a failed load shows
        // image_error_placeholder. An exception while building the request shows a toast and is
        // logged.
        try {
            StorageReference thumbnailReference = FirebaseStorage.getInstance().getReference().child(item.thumbnailUrl);
            Glide.with(context).load(thumbnailReference).error(R.drawable.image_error_placeholder).diskCacheStrategy(DiskCacheStrategy.DATA).into(videoViewHolder.thumbnailView);
        } catch (Exception e) {
            Utils.showToast(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
        // This is set on every bind because holders are recycled. The listener must carry the item
        // now at this position, and it replaces the listener set in the holder constructor.
        videoViewHolder.optionsView.setOnClickListener(new VideoOptionsClickListener(this, videoViewHolder, item));

    }

    @Override
    public int getItemCount() {
        return this.videos != null ? this.videos.size() : 0;
    }

}
