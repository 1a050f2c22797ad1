// Stand-in for the img.ly editor SDK's list filter function (not served by any registry).
package functions;

/**
 * A one-argument function; an editor list shows an entry only when its filter answers true.
 */
public interface ValueFunction {
    Object apply(Object value);
}
