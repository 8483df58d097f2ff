/*
 * Shows a list of tag strings as labels prefixed with "#", and reports taps on a label to
 * clickListener by position only. The tag itself has to be looked up by the caller.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;
import android.view.LayoutInflater;

import java.util.ArrayList;

public class OnlineTagAdapter extends RecyclerView.Adapter {

    public ArrayList<String> tags = new ArrayList<>();
    public ItemClickListener clickListener;

    public OnlineTagAdapter(final Context context, ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_online_image_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return (tags == null) ?  0 : tags.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        String tag = tags.get(position);
        // Example: the tag "travel" is shown as "#travel", while the stored list keeps the bare
        // string.
        String label = "#" + tag;
        holder.tagText.setText(label);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);

            tagText = itemView.findViewById(R.id.onlineTagTextview);
            tagText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) { // To handle click event for the tag
            if (clickListener != null) {
                // Only the view and position are passed, so the listener has to read the tag from
                // the tags list itself.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
