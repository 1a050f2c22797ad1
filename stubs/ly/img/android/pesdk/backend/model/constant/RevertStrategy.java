// Stand-in for the img.ly editor SDK's RevertStrategy (not served by any registry).
package ly.img.android.pesdk.backend.model.constant;

/**
 * How a settings value is saved into a snapshot and written back on undo.
 */
public enum RevertStrategy {
  NONE,
  PRIMITIVE,
  CLONE_REVERT,
  REVERTIBLE_INTERFACE,
  SETTINGS_LIST_REVERT
}
