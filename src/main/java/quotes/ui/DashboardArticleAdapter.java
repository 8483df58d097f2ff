/*
 * Fills the dashboard's article rows in the same way as the category article list, but uses its
 * own row layout and view ids. Each ArticleItem sets a title and a Glide-loaded image, and a row
 * tap reports the view and adapter position to an optional ItemClickListener. That listener is
 * read from a public field when the tap happens, so it can be assigned after construction.
 */
package quotes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonia.attitudequotesandstatus.R;
import com.bumptech.glide.Glide;
import models.ArticleItem;

import java.util.List;

public class DashboardArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list indexed by position. It must be non-null because getItemCount calls size() on it
     * directly.
     */
    public List items = null;
    public ItemClickListener listener;
    public Context context;


    public DashboardArticleAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item has to be an ArticleItem, otherwise this cast throws.
        ArticleItem article = (ArticleItem) items.get(position);
        DashboardArticleHolder articleHolder = (DashboardArticleHolder) holder;
        articleHolder.titleText.setText(article.getTitle());
        String imgPath = Utils.buildImageUrl(article.getImgPath());

        // The article background drawable is used both while the image loads and when it fails.
        // ALL caches the source data and the decoded image on disk, and thumbnail(0.05f) adds a
        // load at 5% of the target size.
        Glide.with(context)
                .load(imgPath)
                .placeholder(R.drawable.artilce_bg)
                .error(R.drawable.artilce_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.05f)
                .into(articleHolder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_article_dashboard_item_row, parent, false);
        return new DashboardArticleHolder(view);
    }

    public class DashboardArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public AppCompatImageView imageView;

        public DashboardArticleHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.cat_article_dashbaord_title_id);
            this.imageView = itemView.findViewById(R.id.cat_article_dashbaord_image_id);
            itemView.setOnClickListener(this);
        }

        // handle click event
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // A tap during a pending layout change can pass RecyclerView.NO_POSITION (-1) as
                // the position.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
