/*
 * Empty marker interface for the object an Operator holds as its target.
 */
package ly.img.android.pesdk.backend.operator.rox;

public interface RenderTarget {
}
