// Stand-in for the img.ly editor SDK's generated event call table of the class EditorActionDispatcher kinds 3 and 4 serve (not served by any registry).
package errors;

import java.util.TreeMap;

/**
 * Event calls of that class that run on the thread raising the event; EditorActionDispatcher
 * only touches the table so the class is set up before its calls run.
 */
public final class ErrorActions {
  public static final TreeMap synchronyCalls = new TreeMap();
}
