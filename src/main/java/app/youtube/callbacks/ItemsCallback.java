/*
 * Callback that hands over an untyped list together with a b_2 instance.
 */
package app.youtube.callbacks;

import java.util.List;

import P8.b_2;

public interface ItemsCallback {
    void onItemsLoaded(b_2 generator, List list);
}
