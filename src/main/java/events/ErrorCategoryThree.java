/*
 * Marker interface adding no members to ErrorGroup.
 */
package events;

public interface ErrorCategoryThree extends ErrorGroup {
}
