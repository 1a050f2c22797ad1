/*
 * Placeholder ViewHolder that wraps the given view unchanged and reports itself as "null" in
 * toString.
 */
package ly.img.android.pesdk.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Just a view holder as Placeholder
 */
public final class NullViewHolder extends RecyclerView.ViewHolder {
  public NullViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public String toString() {
    return "null";
  }
}
