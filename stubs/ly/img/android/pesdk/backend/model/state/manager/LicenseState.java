// Stand-in for the img.ly editor SDK's licence state of a settings entry (not served by any registry).
package ly.img.android.pesdk.backend.model.state.manager;

/**
 * What the licence lets a settings entry do: WRITE (edits dispatch events), IGNORED (edits are
 * dropped and the initial value is read), READ (not checked yet: edits are kept silently).
 */
public enum LicenseState {
  WRITE,
  IGNORED,
  READ
}
