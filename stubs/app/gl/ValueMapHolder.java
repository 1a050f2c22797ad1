// Stand-in for the img.ly editor SDK's per-context value key (not served by any registry).
package app.gl;

/** Key object under which render textures keep a per-context value. */
public final class ValueMapHolder {
}
