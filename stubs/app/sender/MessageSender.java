// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/callbacks2/DispatchLambda.kt, case 18, names it; that case never runs in the app).
package app.sender;

/** The sender case 18 hands its value to; the library's own handling is not known. */
public class MessageSender {
    public static Object handle(MessageSender sender, Object value) {
        throw new UnsupportedOperationException("library-internal sender not available in this build");
    }
}
