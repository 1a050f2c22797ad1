// Stand-in for the img.ly editor SDK's revertible list interface (not served by any registry).
package app.settingslist;

import java.util.List;

/**
 * A settings list whose contents are restored in place on undo.
 */
public interface LinkedListContract {
  void replaceContents(List list);
}
