// Stand-in for the img.ly editor SDK's default save mode (not served by any registry).
package statehelpers;

/**
 * The save mode SaveSettings uses when none is given.
 */
public final class DefaultSaveMode {
  public static final DefaultSaveMode INSTANCE = new DefaultSaveMode();

  private DefaultSaveMode() {
  }
}
