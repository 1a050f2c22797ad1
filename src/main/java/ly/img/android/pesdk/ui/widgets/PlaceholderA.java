package ly.img.android.pesdk.ui.widgets;

/**
 * Holds no members, so nothing depends on its state.
 */
public final class PlaceholderA {
}
