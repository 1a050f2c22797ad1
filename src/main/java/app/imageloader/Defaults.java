/*
 * Exposes the single shared ScreenShapeDelegate instance as the default registry for callers.
 */
package app.imageloader;

public abstract class Defaults {
    public static final ScreenShapeDelegate defaultRegistry = ScreenShapeDelegate.instance;
}
