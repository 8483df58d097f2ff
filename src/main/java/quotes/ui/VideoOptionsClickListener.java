/*
 * Opens the options popup for one bound video row and carries out the chosen action. VideoAdapter
 * builds one on each bind with the adapter, holder and item, and the adapter supplies context,
 * analytics, log tag, preferences and toast flags. Share sends the video URL as plain text through
 * a chooser, subscribe opens the channel URL, and watch opens the video URL through an "Open With"
 * chooser. Each action catches its own exceptions by showing the error toast and logging, and
 * analytics events are logged when the popup opens and when share, subscribe or watch is chosen.
 */
package quotes.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;

import models.VideoItem;

public class VideoOptionsClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoAdapter.VideoViewHolder holder;
    public final VideoItem item;

    public VideoOptionsClickListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder videoViewHolder, VideoItem videoItem) {
        this.adapter = videoAdapter;
        this.holder = videoViewHolder;
        this.item = videoItem;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(this.adapter.context);
        // Anchored to the holder's options view, so the menu opens beside the tapped row.
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, this.holder.optionsView);
        popupMenu.inflate(R.menu.video_menu_options);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Utils.vibrateLong(adapter.context);
                // Every branch returns false, whether or not an item matched.
                switch (menuItem.getItemId()) {
                    case R.id.ytube_option_share: {
                        String videoLink = item.videoUrl;
                        String videoId = item.videoId;
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, videoLink);
                            Context context = adapter.context;
                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via)));
                            // VIDEO_SHARE with the id is logged only if startActivity didn't
                            // throw. The VIDEO_BUTTONS event after the catch is logged either way.
                            Utils.logEvent(adapter.analytics, adapter.tag, "EVENT", "VIDEO_SHARE", videoId);
                        } catch (Exception e) {
                            Context context = adapter.context;
                            Utils.showToast(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                            Utils.logException(e);
                        }
                        Utils.logEvent(adapter.analytics, adapter.tag, "EVENT", "VIDEO_BUTTONS", "SHARE");
                        break;
                    }
                    case R.id.ytube_option_subscribe: {
                        String channelLink = item.channelUrl;
                        try {
                            // The reminder depends only on subscribedToastShown, which this
                            // listener never changes, so it shows on every subscribe while the
                            // flag is false.
                            if (!adapter.subscribedToastShown) {
                                Context context = adapter.context;
                                Utils.showToast(context, context.getResources().getString(R.string.channel_subscribed_toast_msg), Toast.LENGTH_LONG);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(channelLink));
                            adapter.context.startActivity(intent);
                        } catch (Exception e) {
                            Context context = adapter.context;
                            Utils.showToast(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                            Utils.logException(e);
                        }
                        Utils.logEvent(adapter.analytics, adapter.tag, "EVENT", "VIDEO_BUTTONS", "SUBSCRIBE");
                        break;
                    }
                    case R.id.ytube_option_watch: {
                        String videoLink = item.videoUrl;
                        String videoId = item.videoId;
                        try {
                            // The chooser starts before the toast, so if startActivity throws,
                            // neither the toast nor the preference write happens.
                            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink)), "Open With");
                            adapter.context.startActivity(intent);
                            if (!adapter.likeShareToastShown) {
                                Context context = adapter.context;
                                Utils.showToast(context, context.getString(R.string.video_watch_user_toast_msg), Toast.LENGTH_LONG);
                            }
                            // commit writes synchronously. The adapter's likeShareToastShown field
                            // keeps its old value, so the toast repeats until a new adapter reads
                            // the preference.
                            if (!adapter.likeShareToastShown) {
                                adapter.prefs.editor.putBoolean("KEY_VIDEO_LIKE_SHARE_WATCH_TOAST", true);
                                adapter.prefs.editor.commit();
                            }
                            Utils.logEvent(adapter.analytics, adapter.tag, "EVENT", "VIDEO_WATCH", videoId);
                        } catch (Exception e) {
                            Context context = adapter.context;
                            Utils.showToast(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                            Utils.logException(e);
                        }
                        Utils.logEvent(adapter.analytics, adapter.tag, "EVENT", "VIDEO_BUTTONS", "WATCH");
                        break;
                    }
                    default:
                        return false;
                }
                return false;
            }
        });
        // The OPTIONS event is logged when the popup opens, before any item is chosen.
        popupMenu.show();
        Utils.logEvent(this.adapter.analytics, this.adapter.tag, "EVENT", "VIDEO_BUTTONS", "OPTIONS");
    }
}
