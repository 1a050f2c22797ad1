// Stand-in for the img.ly editor SDK's operation callback contract (not served by any registry).
package ly.img.android.pesdk.backend.operator.rox;

/** Whoever owns an operation chain and is told when an operation needs a new frame (the Operator). */
public interface CallRegistry {
}
