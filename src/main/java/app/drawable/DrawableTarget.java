package app.drawable;

import android.graphics.drawable.Drawable;

/**
 * Receives the three stages of one drawable load; every callback has an empty default, so
 * implementers override only the stages they need and ignore the rest.
 */
public interface DrawableTarget {

    /**
     * Called when the resource load has started.
     *
     * @param placeholder The placeholder drawable to optionally show, or {@code null}.
     */
    default void onPrepareLoad(Drawable placeholder) {
    }

    /**
     * Called when the resource load has failed.
     *
     * @param errorDrawable The error {@link Drawable} to optionally show, or {@code null}.
     */
    default void onLoadFailed(Drawable errorDrawable) {

    }

    /**
     * Called when the resource load has completed successfully.
     *
     * @param resource The loaded resource.
     */
    default void onLoadSucceeded(Drawable resource) {

    }
}
