/*
 * Shows category entries as icon rows. Each row gets the entry's name, a background color that
 * cycles through four header colors, and an icon drawable looked up by the row's position. The
 * caller's list is read directly, and row taps go to the listener field when one is set.
 */
package quotes.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import java.util.ArrayList;

import models.CaptionType;
import android.view.LayoutInflater;

public class CategoryIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public ArrayList<CaptionType> items;

    public ItemActionListener listener;

    public CategoryIconAdapter(Context context, ArrayList<CaptionType> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_main_icon_row, parent, false);

        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CaptionType categoryData = items.get(position);
        IconViewHolder viewHolder = (IconViewHolder) holder;

        viewHolder.title.setText(categoryData.name);

        // Colors repeat every four rows. Position 0 uses header_color1, and position 5 gives 5 % 4
        // = 1, so it uses header_color2.
        int mod = position % 4;
        viewHolder.iconBackground.setBackgroundResource((new int[] {
                R.color.header_color1, R.color.header_color2, R.color.header_color3, R.color.header_color4,
        })[mod]);


        // The icon is found by name at run time from the row position, so position 3 loads
        // header_icon3. The icon therefore follows the position, not the entry. getIdentifier
        // returns 0 when no drawable has that name.
        int drawableId = context.getResources().getIdentifier("drawable/header_icon" + position, "drawable" , context.getPackageName());
        viewHolder.icon.setImageResource(drawableId);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
        viewHolder.title.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public AppCompatImageView icon;
        public AppCompatImageView iconBackground;
        public IconViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.icon_text_id);
            icon = (AppCompatImageView) view.findViewById(R.id.icon_image_id);
            iconBackground = (AppCompatImageView) view.findViewById(R.id.icon_image_bg);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set. The tapped entry is read at its current
            // adapter position.
            if(listener != null) {
                listener.onItemAction(v, getAdapterPosition(), items.get(getAdapterPosition()));
            }
        }
    }
}
