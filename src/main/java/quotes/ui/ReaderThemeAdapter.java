/*
 * Shows one row per colour string, filling each row's swatch with the parsed colour and putting a
 * tick on the row at selectedIndex. A row tap reports its position to clickListener, then moves
 * selectedIndex to that row and redraws all rows so the tick follows the tap.
 */
package quotes.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import app.util.Utils;
import android.view.LayoutInflater;

public class ReaderThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public String[] colors = null;
    public ItemClickListener clickListener;
    /**
     * Index of the ticked row, first given by the constructor; a value outside the list leaves
     * every tick hidden.
     */
    public int selectedIndex = 0;

    public ReaderThemeAdapter(Context context, String[] colors, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.colors = colors;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_reader_theme_row, parent, false);
        return new ThemeViewHolder(view);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView colorView;
        public AppCompatImageView tickImage;
        public ThemeViewHolder(View itemView) {
            super(itemView);
            TextView firstColorView = itemView.findViewById(R.id.cat_theme_image_1);
            colorView = itemView.findViewById(R.id.cat_theme_image_2);
            tickImage = itemView.findViewById(R.id.cat_theme_color_tickImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
                // The listener runs before selectedIndex changes, so during its call selectedIndex
                // still names the old row. Without a listener, the tap changes nothing.
                selectedIndex = getLayoutPosition();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Color.parseColor accepts strings such as "#RRGGBB"; a string it cannot parse throws,
            // which is logged and leaves the row as it was last bound.
            int color = Color.parseColor(colors[position]);
            ((ThemeViewHolder)viewHolder).colorView.setBackgroundColor(color);
            AppCompatImageView tick =  ((ThemeViewHolder)viewHolder).tickImage;
            // Example: with selectedIndex 2, only row 2 shows ic_check_24, and every other row,
            // recycled ones included, has its tick set to GONE.
            if(selectedIndex == position) {
                tick.setImageResource(R.drawable.ic_check_24);
                tick.setVisibility(View.VISIBLE);
            } else {
                tick.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            Utils.logException(e);
        }
    }


}
