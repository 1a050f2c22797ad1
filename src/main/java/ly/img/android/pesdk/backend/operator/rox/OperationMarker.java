package ly.img.android.pesdk.backend.operator.rox;

/**
 * Empty marker interface with no members for implementers to provide.
 */
public interface OperationMarker {
}
