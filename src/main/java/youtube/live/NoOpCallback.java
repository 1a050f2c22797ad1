/*
 * Implements ApiCallback with no members of its own, so every method it has comes from the
 * interface's defaults.
 */
package youtube.live;

public final class NoOpCallback implements ApiCallback {
}
