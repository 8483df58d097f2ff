/*
 * Shows a list of Alarm rows, each with a time label, an options label and an on/off switch. Taps
 * on the two labels go to clickListener with the tapped view, the position and the Alarm, while
 * switch changes go through a NotificationToggleListener to toggleListener. Each position is
 * animated once through EntranceAnimator. The first scroll state change of the attached list makes
 * later rows animate with index -1 instead of their position.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.EntranceAnimator;
import app.util.Utils;
import com.google.android.material.textview.MaterialTextView;
import com.galnonia.attitudequotesandstatus.R;
import models.Alarm;
import android.view.LayoutInflater;

import java.util.ArrayList;

public class AlarmListAdapter extends RecyclerView.Adapter {

    public ArrayList<Alarm> items;
    public ItemActionListener clickListener;
    /**
     * Highest position already animated, where -1 means none yet, so position 0 animates on its
     * first bind. Positions at or below it are not animated again when scrolled back into view.
     */
    public int lastAnimatedPosition = -1;
    /**
     * Cleared on the first scroll state change and never set back to true in this class.
     */
    public boolean animateItems = true;
    public AlarmMenuListener toggleListener;

    public AlarmListAdapter(final Context context, ArrayList<Alarm> items) {
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Any change of scroll state, including the start of a drag, stops positional animation
        // for every later bind.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AlarmListAdapter.this.animateItems = false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_notification_item_row_layout, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (items == null) ?  0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        Alarm alarm = items.get(pos);
        String label = alarm.timeLabel;
        boolean enabled = alarm.enabled;
        // The label text and switch state are set only when the label is non-null. The recycled
        // row's listener is detached first, so setting the state reports no toggle.
        holder.toggleSwitch.setOnCheckedChangeListener(null);
        // With a null label, the row keeps the text and switch state of whatever item it showed
        // last.
        if (label != null) {
            holder.timeText.setText(label);

            holder.toggleSwitch.setChecked(enabled);
        }
        // A new listener is made on each bind and tied to the holder rather than to pos, so a
        // later toggle looks up the row's current position.
        holder.toggleSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this, holder));
        View itemView = holder.itemView;

        try {
            // Example: before any scroll, binding positions 0 to 5 animates them with indexes 0 to
            // 5; after a scroll, binding 6 passes index -1 and sets lastAnimatedPosition to 6.
            if (pos > lastAnimatedPosition) {
                int animationIndex = -1;
                if(animateItems) {
                    animationIndex = pos;
                }
                int animationType = 2;
                EntranceAnimator.animate(itemView, animationIndex, animationType);
                lastAnimatedPosition = pos;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MaterialTextView timeText;
        public MaterialTextView optionsText;
        public SwitchCompat toggleSwitch;


        public NotificationViewHolder(View itemView) {
            super(itemView);

            timeText = (MaterialTextView) itemView.findViewById(R.id.notification_item_time);
            optionsText = (MaterialTextView) itemView.findViewById(R.id.notification_item_Options);
            toggleSwitch = (SwitchCompat) itemView.findViewById(R.id.notification_item_toggle);

            timeText.setOnClickListener(this);
            optionsText.setOnClickListener(this);
            toggleSwitch.setOnCheckedChangeListener(null);

        }

        @Override
        public void onClick(View view) {
            // The clicked view is passed along, so the listener can tell the time text from the
            // options text.
            if (clickListener != null) {
                clickListener.onItemAction(view, getAdapterPosition(), items.get(getAdapterPosition()));
            }
        }
    }


}
