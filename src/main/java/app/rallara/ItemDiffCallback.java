/*
 * Subclass of q_2 that adds nothing except one shared static instance.
 */
package app.rallara;

import androidx.recyclerview.widget.q_2;

public final class ItemDiffCallback extends q_2 {
    public static final ItemDiffCallback instance = new ItemDiffCallback();
}
