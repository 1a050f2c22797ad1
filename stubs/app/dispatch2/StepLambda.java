// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/callbacks2/DispatchLambda.kt, case 21, names it; that case never runs in the app).
package app.dispatch2;

/** The step case 21 returns for the function and its argument; the library's own body is not known. */
public final class StepLambda {
    public final int kind;
    public final Object first;
    public final Object second;

    public StepLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
