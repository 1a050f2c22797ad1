package ly.img.android.pesdk.ui.widgets;

/**
 * Holds no members and is never instantiated here.
 */
public final class WidgetConstants {}
