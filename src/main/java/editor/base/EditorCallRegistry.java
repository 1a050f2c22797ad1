/*
 * Static registry that maps editor event names to EditorActionDispatcher instances, grouped by how
 * each is run: synchronously, on the main thread, or on a worker thread. Each registered event
 * gets its own dispatcher built with a distinct integer, and a separate dispatcher serves as the
 * init call. The CallRegistry getters return these shared static maps themselves, so every
 * registry instance exposes the same mutable objects.
 */
package editor.base;

import app.editor.EditorActionDispatcher;
import callbacks.ActionListener;
import callbacks.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class EditorCallRegistry implements CallRegistry {

  /**
   * TreeMap keeps the event names in sorted key order; only the save click is registered here.
   */
  public static final TreeMap synchronyCalls = new TreeMap<>();

  static {
    synchronyCalls.put(
        "UiStateMenu.SAVE_CLICKED",
        new EditorActionDispatcher(5)
    );
  }

  /**
   * Eleven events, covering export start, image rect, load results, orientation changes and menu
   * actions.
   */
  public static final TreeMap mainThreadCalls = new TreeMap<>();

  static {
    mainThreadCalls.put(
        "EditorSaveState.EXPORT_START_IN_BACKGROUND",
        new EditorActionDispatcher(9)
    );
    mainThreadCalls.put(
        "EditorShowState.IMAGE_RECT",
        new EditorActionDispatcher(10)
    );
    mainThreadCalls.put(
        "LoadState.IS_READY",
        new EditorActionDispatcher(11)
    );
    mainThreadCalls.put(
        "LoadState.SOURCE_IS_BROKEN",
        new EditorActionDispatcher(12)
    );
    mainThreadCalls.put(
        "LoadState.SOURCE_IS_UNSUPPORTED",
        new EditorActionDispatcher(13)
    );
    mainThreadCalls.put(
        "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE",
        new EditorActionDispatcher(14)
    );
    mainThreadCalls.put(
        "UiStateMenu.ACCEPT_CLICKED",
        new EditorActionDispatcher(15)
    );
    mainThreadCalls.put(
        "UiStateMenu.CANCEL_CLICKED",
        new EditorActionDispatcher(16)
    );
    mainThreadCalls.put(
        "UiStateMenu.CLOSE_CLICKED",
        new EditorActionDispatcher(17)
    );
    mainThreadCalls.put(
        "UiStateMenu.ENTER_GROUND",
        new EditorActionDispatcher(6)
    );
    mainThreadCalls.put(
        "UiStateMenu.LEAVE_TOOL",
        new EditorActionDispatcher(7)
    );
  }

  /**
   * Left empty: no event is registered to run on a worker thread.
   */
  public static final TreeMap workerThreadCalls = new TreeMap<>();

  /**
   * One dispatcher instance, shared by every registry through getInitCall.
   */
  public static final EditorActionDispatcher initCall = new EditorActionDispatcher(8);

  @Override
  public final ActionListener getInitCall() {
    return initCall;
  }

  /**
   * Returns the static map itself, not a copy, so changes made by a caller are seen by all users.
   */
  @Override
  public final Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public final Map getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public final Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
