/*
 * Forwards a row's switch change to the adapter's toggleListener, along with the row's current
 * position, its Alarm and the new state.
 */
package quotes.ui;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import models.Alarm;

public class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AlarmListAdapter adapter;
    public final AlarmListAdapter.NotificationViewHolder holder;

    public NotificationToggleListener(AlarmListAdapter adapter, AlarmListAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        int pos = holder.getAdapterPosition();
        // The position is read when the toggle happens; a holder no longer in the adapter gives
        // NO_POSITION and is ignored, as is a change with no listener set.
        if (adapter.toggleListener != null && pos != RecyclerView.NO_POSITION) {
            Alarm alarm = adapter.items.get(pos);
            adapter.toggleListener.onToggleThis(pos, enabled, alarm, false);
        }
    }
}
