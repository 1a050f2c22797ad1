// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/dispatch2/DispatchFunction0.kt, kind 20, names it; that kind never runs in the app).
package records;

/** The type a {@link RecordEntry} is made for. */
public class RecordType {
}
