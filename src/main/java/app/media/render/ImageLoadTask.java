/*
 * Loads image data for an ImageRequest in one of two modes. Mode 0 decodes the whole source under
 * a size cap and falls back to a bundled placeholder when no bitmap results. It uploads the result
 * only when request.texture is a GlTexture. Any other mode decodes the part covered by
 * request.rect under request.lock, uploads it to request.regionTexture and records the loaded
 * rectangle in request.outRect.
 */
package app.media.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.MemoryFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

import authorization.SdkContext;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.I_2;
import ly.img.android.pesdk.utils.c_2;

import kotlin.Unit;

import egl.EglConfigSpec;
import helpers.TimeUtils;
import ly.img.pool.PooledHolder;
import ly.img.pool.PooledRect;
import profiling.TimeMeasurement;

public final class ImageLoadTask extends I_2 {
    public final ImageRequest request;
    public final int mode;

    public ImageLoadTask(String imageLoadTaskDirectFull, ImageRequest request, int mode) {
        super(imageLoadTaskDirectFull);
        this.mode = mode;
        this.request = request;
    }
    @Override
    public final void run() {
        int mode = this.mode;
        ImageRequest request = this.request;
        GlTexture glTexture;
        switch (mode) {
            case 0: {
                ImageSource imageSource;
                if ((imageSource = request.source) == null) {
                    // R.drawable.imgly_broken_or_missing_file
                    imageSource = ImageSource.create(2131231234);
                }
                EglConfigSpec eglConfig = AdapterBase.eglConfig;
                double maxTextureSize = (double) eglConfig.getMaxTextureSize();
                double downscale = (double) 1.5;

                // Each side is capped at the limit divided by 1.5 and truncated, e.g. a 4096 limit
                // gives 2730, so larger requests are decoded smaller.
                int targetWidth = Math.min(request.width, (int) (maxTextureSize / downscale));
                int targetHeight = Math.min(request.height, (int) ((double) eglConfig.getMaxTextureSize() / downscale));

                Bitmap bitmap = imageSource.getBitmap(targetWidth, targetHeight, true);
                if (bitmap == null) {
                    // Fall back to the bundled placeholder drawable
                    Resources res = SdkContext.getResources();
                    int mID = 2131231234;
                    Bitmap blankBitmap = c_2.a;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Decoding bounds only fills outWidth and outHeight without allocating pixels;
                    // inSampleSize holds its default of 0 here, so it is raised to 1 before the
                    // divisions below.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(res, mID, options);
                    if (options.inSampleSize < 1) {
                        options.inSampleSize = 1;
                    }

                    float freeMemory = TimeUtils.getFreeMemory();
                    // Four bytes per ARGB_8888 pixel; the sampled size is this divided by the
                    // square of inSampleSize, using integer division.
                    int byteCount = options.outWidth * options.outHeight * 4;

                    float MIN_FREE_FACTOR = (float) (1.5);
                    if (freeMemory < byteCount / (options.inSampleSize * options.inSampleSize) * MIN_FREE_FACTOR) {
                        System.gc();
                        System.gc();
                    }

                    // Raise the sample size until the decoded image fits twice into the free memory
                    float MAX_FREE_FACTOR = (float) 2;
                    // E.g. a 1000x1000 image needs 8,000,000 bytes free at sample size 1; with
                    // 5,000,000 free the loop stops at 2, which needs 2,000,000.
                    while (TimeUtils.getFreeMemory() < byteCount / (options.inSampleSize * options.inSampleSize) * MAX_FREE_FACTOR) {
                        options.inSampleSize += 1;
                    }
                    options.inJustDecodeBounds = false;

                    // A cached MemoryFile under the same resource id is read as raw pixel bytes,
                    // not as an encoded image, at the full bounds size with no sampling.
                    MemoryFile mf = (MemoryFile) c_2.b.get(2131231234);
                    if (mf != null) {
                        TimeMeasurement timer = new TimeMeasurement();
                        timer.name = "Load from Memory";
                        timer.startTime = System.nanoTime();
                        boolean loadFailed = false;
                        try {
                            bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                            InputStream inputSteam = mf.getInputStream();
                            // Chunks of 4 KB are gathered into one buffer sized for every pixel of
                            // the full bitmap, then rewound so copyPixelsFromBuffer reads from its
                            // start.
                            byte[] buffer = new byte[1024 * 4];
                            ByteBuffer buf = ByteBuffer.allocate(options.outWidth * options.outHeight * 4);
                            int read;

                            while ((read = inputSteam.read(buffer)) != -1) {
                                buf.put(buffer, 0, read);
                            }
                            buf.rewind();
                            bitmap.copyPixelsFromBuffer(buf);
                        } catch (IOException e) {
                            loadFailed = true;
                        } finally {
                            timer.stop();
                        }
                        // A read error replaces the cached bitmap with a sampled decode of the
                        // resource.
                        if (loadFailed) {
                            bitmap = BitmapFactory.decodeResource(res, mID, options);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeResource(res, mID, options);
                    }
                }
                glTexture = null;
                Object candidate;
                Object texture = request.texture;
                if (texture instanceof GlTexture) {
                    candidate = texture;
                } else {
                    candidate = null;
                }

                // Only a GlTexture target gets the upload, the loaded flag and the notification;
                // otherwise the decoded bitmap is dropped silently.
                if (candidate != null) {
                    glTexture = (GlTexture) candidate;
                    glTexture.uploadBitmap(bitmap);
                    request.loaded.set(true);
                    request.callback.notifyChanged();
                }
                break;
            }
            default: {
                PooledHolder holder = (PooledHolder) PooledHolder.POOL.obtain();

                ReentrantLock lock = request.lock;
                PooledRect rect = request.rect;
                lock.lock();
                try {
                    ImageSource source = request.source;
                    if (source == null) {
                        // R.drawable.imgly_broken_or_missing_file
                        source = ImageSource.create(2131231234);
                    }

                    // Rect width over the first scale, truncated and at least 1, e.g. 2000 / 500
                    // gives 4 and 300 / 500 gives 1.
                    int sampleSize = Math.max((int) (rect.width() / request.scales[0]), 1);

                    // These rectangles are obtained through the holder, which is recycled once the
                    // lock is released; the region is constrained to the image bounds 0,0 to
                    // width,height.
                    PooledRect region = PooledRect.obtainCopy(holder, rect);
                    int width = request.width;
                    int height = request.height;
                    float zero = 0;
                    PooledRect bounds = (PooledRect) PooledRect.POOL.obtainFor(holder);
                    bounds.set(zero, zero, (float) width, (float) height);
                    region.constrainToParent = true;
                    region.parentRect.set(bounds);
                    region.applyConstraints(0);
                    PooledRect rotated = PooledRect.obtainCopy(holder, region);
                    // The decode uses a copy mapped by the negative rotation, while outRect later
                    // receives the unrotated constrained region.
                    TimeUtils.rotateRect(rotated, request.width, request.height, -request.rotation);
                    Bitmap regionBitmap = source.getBitmap(rotated, sampleSize);

                    PooledRect outRect = request.outRect;
                    Object result = null;
                    if (regionBitmap != null) {
                        request.regionTexture.uploadBitmap(regionBitmap);
                        outRect.copyFrom(region);
                        result = Unit.INSTANCE;
                    }

                    // With no bitmap, outRect is emptied and regionTexture keeps its previous
                    // content.
                    if (result == null) {
                        outRect.setEmpty();
                    }
                } finally {
                    lock.unlock();
                }
                holder.recycle();
                // Listeners are notified after the lock is released, whether or not a region
                // loaded.
                request.callback.notifyChanged();
            }
        }
    }

}
