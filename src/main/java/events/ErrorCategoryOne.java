/*
 * Marker interface adding no members to ErrorCategory.
 */
package events;

public interface ErrorCategoryOne extends ErrorCategory {
}
