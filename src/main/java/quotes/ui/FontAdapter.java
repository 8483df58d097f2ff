/*
 * Lists typefaces as rows that each draw the word "Sample" in that typeface, with one row marked
 * as selected. The selected index starts from the constructor argument and moves to a row when it
 * is tapped. After the move, every row is rebound, so only the new row shows the highlight
 * background and light text. The listener hears about the tap before the selection changes.
 */
package quotes.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import android.view.LayoutInflater;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * There is one row per typeface. The array must be non-null by the time the list is laid out,
     * because getItemCount reads its length.
     */
    public Typeface[]  typefaces = null;
    public FontAdapter(Context context, Typeface[] typefaces, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.typefaces = typefaces;
        this.context = context;
    }

    /**
     * This is the row drawn as selected. It is compared with each bound position, so a value
     * outside 0 to length-1 highlights no row.
     */
    public int selectedIndex = 0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_reader_font_row, parent, false);

        return new FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return typefaces.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        TextView fontText = viewHolder.fontText;
        fontText.setText("Sample");
        fontText.setTypeface(typefaces[position]);

        Resources resources;
        int colorId;
        // The selected row gets the highlight drawable and white_smoke text. Every other row is
        // reset to a transparent background and gray text, so a recycled row drops any highlight
        // left from an earlier bind.
        if(selectedIndex == position) {
            fontText.setBackgroundResource(R.drawable.bg_font_select);
            resources = context.getResources();
            colorId = R.color.white_smoke;
        } else {
            fontText.setBackgroundResource(R.color.transparent);
            resources = context.getResources();
            colorId = R.color.gray;
        }
        fontText.setTextColor(resources.getColor(colorId));
    }

    public ItemClickListener listener;

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView fontText;

        public FontViewHolder(View itemView) {
            super(itemView);

            fontText = (TextView) itemView.findViewById(R.id.cat_font_textview_id);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The selection moves only when a listener is set; without one, a tap changes nothing.
            if(listener != null) {
                listener.onItemClick(view, getAdapterPosition());

                selectedIndex = getLayoutPosition();
                // Rebinding every row clears the old highlight and draws the new one in a single
                // pass.
                notifyDataSetChanged();
            }
        }
    }
}
