/*
 * A fixed option set: hardware bitmaps, RGB_565 and bitmap reuse are on, parallelism is 4 and the
 * retry limit is 2. With final fields and no arguments, every instance is the same.
 */
package app.imageloader;

public final class ImageOptions {
    public final boolean allowHardware;
    public final boolean allowRgb565;
    public final boolean allowBitmapReuse;
    public final int parallelism;
    public final int retryLimit;

    public ImageOptions() {
        this.allowHardware = true;
        this.allowRgb565 = true;
        this.allowBitmapReuse = true;
        this.parallelism = 4;
        this.retryLimit = 2;
    }
}
