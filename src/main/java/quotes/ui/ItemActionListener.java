/*
 * Row action callback that receives the view, its position and an extra object.
 */
package quotes.ui;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(View v, int position, Object object);
}
