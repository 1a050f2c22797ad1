/*
 * IntentArgs subclass that adds only a zero default-flag constant.
 */
package editor.base;

public final class DefaultIntentArgs extends IntentArgs {

  public static final int defaultFlag = 0;

}
