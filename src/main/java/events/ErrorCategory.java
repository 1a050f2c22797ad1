package events;

/**
 * Marker type of an error category; {@code ErrorCategoryOne} and {@code ErrorCategoryTwo} narrow it.
 */
public interface ErrorCategory {
}
