// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/dispatch2/DispatchFunction0.kt, kind 20, names it; that kind never runs in the app).
package records;

/** An entry of one type holding two values. */
public class RecordEntry {
    public final RecordType type;
    public Object primary;
    public Object secondary;

    public RecordEntry(RecordType type) {
        this.type = type;
    }
}
