/*
 * Wraps an EglContextList binding in a RecyclerView holder whose item view is the binding's root.
 */
package app.rallara;

import androidx.recyclerview.widget.RecyclerView;

import egl.EglContextList;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final EglContextList binding;

    public EventViewHolder(EglContextList binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
