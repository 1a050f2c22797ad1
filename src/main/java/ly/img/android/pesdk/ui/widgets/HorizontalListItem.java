/*
 * Immutable value pairing a HorizontalListView with an adapter and the selected and enabled flags,
 * all set once at construction.
 */
package ly.img.android.pesdk.ui.widgets;

public final class HorizontalListItem {
    public final HorizontalListView listView;
    public final ly.img.android.pesdk.ui.adapter.AdapterBase adapter;
    public final boolean selected;
    public final boolean enabled;

    public HorizontalListItem(HorizontalListView listView, ly.img.android.pesdk.ui.adapter.AdapterBase adapter, boolean selected, boolean enabled) {
        this.listView = listView;
        this.adapter = adapter;
        this.selected = selected;
        this.enabled = enabled;
    }
}
