package youtube.live;

/**
 * Marker type of an API callback; {@code NoOpCallback} implements it and declares no members.
 */
public interface ApiCallback {
}
