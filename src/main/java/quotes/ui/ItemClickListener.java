/*
 * Row tap callback used by the adapters; it receives the tapped view and its position.
 */
package quotes.ui;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
