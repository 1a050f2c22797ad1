/*
 * Callback contract for changes to a list. It has one whole-data notification plus variants for a
 * range (start and end index) or a single index, and each passes the affected list.
 */
package ly.img.android.pesdk.utils;

import java.util.List;

public interface ListChangeListener {
    void onDataSetChanged(List list);

    void onRangeReplaced(int startIndex, int endIndex, List list);

    void onRangeMoved(int startIndex, int endIndex, List list);

    void onItemsInserted(int index, List list);

    void onItemsRemoved(int index, List list);

    void onItemsChanged(int index, List list);

    void onItemsMoved(int index, List list);

    void onRangeUpdated(int startIndex, int endIndex, List list);
}
