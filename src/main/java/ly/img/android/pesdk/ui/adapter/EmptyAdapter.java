/*
 * RecyclerView adapter that always reports zero items and binds nothing. If a holder is still
 * requested, it returns a NullViewHolder that wraps the parent view.
 */
package ly.img.android.pesdk.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Just an empty Adapter
 */
public final class EmptyAdapter extends RecyclerView.Adapter{
  @Override
  public int getItemCount() {
    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new NullViewHolder(parent);
  }
}
