// Stand-in for the img.ly editor SDK's generated event call table of UiState (not served by any registry).
package menus;

import java.util.TreeMap;

/**
 * UiState's event calls that run on the thread raising the event; EditorActionDispatcher (kinds
 * 21 and 22) only touches the table so the class is set up before its calls run.
 */
public final class StateActions {
  public static final TreeMap synchronyCalls = new TreeMap();
}
