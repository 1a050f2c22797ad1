// Stand-in for the img.ly editor SDK's default animator callbacks (not served by any registry).
package ly.img.android.pesdk.utils;

import app.live.functions.NoArgFunction;

/** The callbacks a CallbackAnimatorListener runs where it is given none: each does nothing. */
public final class StreamMode {
  private static final NoArgFunction NOTHING = () -> kotlin.Unit.INSTANCE;

  public static final NoArgFunction DEFAULT_ON_START = NOTHING;
  public static final NoArgFunction DEFAULT_ON_CANCEL = NOTHING;
  public static final NoArgFunction DEFAULT_ON_REPEAT = NOTHING;
  public static final NoArgFunction DEFAULT_ON_END_IF_NOT_CANCELLED = NOTHING;

  private StreamMode() {
  }
}
