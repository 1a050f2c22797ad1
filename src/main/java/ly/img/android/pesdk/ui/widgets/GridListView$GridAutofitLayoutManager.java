/*
 * GridLayoutManager subclass that starts with a single span and passes layout calls straight
 * through to the superclass.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.l0_2;
import androidx.recyclerview.widget.q0_2;

public class GridListView$GridAutofitLayoutManager extends GridLayoutManager {
  @Override
  public final void e0(l0_2 recycler, q0_2 state) {
    super.e0(recycler, state);
  }

  protected GridListView$GridAutofitLayoutManager() {
    // Passes 1 as the span count to the superclass.
    super(1);
  }
}
