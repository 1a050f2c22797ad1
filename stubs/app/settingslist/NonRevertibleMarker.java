// Stand-in for the img.ly editor SDK's marker of snapshot values that hold no revertible value (not served by any registry).
package app.settingslist;

/**
 * Marks snapshot placeholders (NullValue, ValueHolder) that are compared by kind, not by value.
 */
public interface NonRevertibleMarker {
}
