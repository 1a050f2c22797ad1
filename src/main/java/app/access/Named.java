/*
 * Contract for objects that report a name through getName.
 */
package app.access;

public interface Named {
    String getName();
}
