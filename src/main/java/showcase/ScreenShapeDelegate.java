/*
 * Four sides of the view where a step's bubble can sit.
 */
package showcase;

/** Where a tutorial step's bubble stands around its view. */
public enum ScreenShapeDelegate {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
