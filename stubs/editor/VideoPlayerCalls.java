// Stand-in for the img.ly editor SDK's generated event call table of the video preview view (not served by any registry).
package editor;

import java.util.TreeMap;

/**
 * The preview view's synchronous event calls, by event name (filled by the SDK's generated code,
 * which is not part of this build).
 */
public final class VideoPlayerCalls {
  public static final TreeMap synchronyCalls = new TreeMap();
}
