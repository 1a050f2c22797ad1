// Stand-in for the img.ly editor SDK's event caller type (not served by any registry).
package events;

/**
 * The holder an editor event call comes from (an observed object bound to its state handler).
 */
public interface EventSource {
}
