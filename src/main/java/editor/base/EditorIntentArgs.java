/*
 * IntentArgs with no added state; the editor activity creates it lazily.
 */
package editor.base;

public final class EditorIntentArgs extends IntentArgs {

}
