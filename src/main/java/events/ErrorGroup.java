package events;

/**
 * Marker type of an error group; {@code ErrorCategoryThree} narrows it.
 */
public interface ErrorGroup {
}
