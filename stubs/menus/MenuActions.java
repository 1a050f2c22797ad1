// Stand-in for the img.ly editor SDK's generated event call table of UiStateMenu (not served by any registry).
package menus;

import java.util.TreeMap;

/**
 * UiStateMenu's event calls that run on the thread raising the event; EditorActionDispatcher
 * (kinds 18 to 20) only touches the table so the class is set up before its calls run.
 */
public final class MenuActions {
  public static final TreeMap synchronyCalls = new TreeMap();
}
