// Stand-in for the img.ly editor SDK's ImageSource (not served by any registry).
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import java.io.InputStream;
import model.ImageSize;

/**
 * An image read from a drawable resource, a content/file uri or an audio file's embedded cover.
 */
public class ImageSource implements Parcelable {
  public static final Parcelable.Creator<ImageSource> CREATOR = new Parcelable.Creator<ImageSource>() {
    @Override
    public ImageSource createFromParcel(Parcel in) {
      int resourceId = in.readInt();
      Uri uri = in.readParcelable(Uri.class.getClassLoader());
      AudioSource audio = in.readParcelable(AudioSource.class.getClassLoader());
      return new ImageSource(resourceId, uri, audio);
    }

    @Override
    public ImageSource[] newArray(int size) {
      return new ImageSource[size];
    }
  };

  /** Context (with the editor theme) resources are read through. */
  public static Context defaultThemeContext;

  private final int resourceId;
  private final Uri uri;
  private final AudioSource audioSource;
  private Context context;

  private ImageSource(int resourceId, Uri uri, AudioSource audioSource) {
    this.resourceId = resourceId;
    this.uri = uri;
    this.audioSource = audioSource;
  }

  public static ImageSource create(int resourceId) {
    return new ImageSource(resourceId, null, null);
  }

  public static ImageSource create(Uri uri) {
    return new ImageSource(0, uri, null);
  }

  public static ImageSource create(AudioSource audioSource) {
    return new ImageSource(0, null, audioSource);
  }

  public static void setContextThemeWrapper(Context context) {
    defaultThemeContext = context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  private Context context() {
    return context != null ? context : defaultThemeContext;
  }

  public int getResourceId() {
    return resourceId;
  }

  public boolean hasResourceId() {
    return resourceId != 0;
  }

  /** A resource or file image is static; only a GIF animates. */
  public boolean isStaticImage() {
    return getImageFormat() != ImageFileFormat.GIF;
  }

  public Drawable getDrawable() {
    Context ctx = context();
    if (hasResourceId() && ctx != null) {
      return ContextCompat.getDrawable(ctx, resourceId);
    }
    Bitmap bitmap = getBitmap();
    return bitmap == null || ctx == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
  }

  private byte[] coverBytes() {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      Context ctx = context();
      if (ctx != null) {
        retriever.setDataSource(ctx, audioSource.uri);
      } else {
        retriever.setDataSource(audioSource.uri.getPath());
      }
      return retriever.getEmbeddedPicture();
    } catch (RuntimeException e) {
      return null;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
    }
  }

  private Bitmap decode(BitmapFactory.Options options) {
    Context ctx = context();
    if (hasResourceId()) {
      if (ctx == null) return null;
      Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resourceId, options);
      if (bitmap == null && (options == null || !options.inJustDecodeBounds)) {
        Drawable drawable = ContextCompat.getDrawable(ctx, resourceId);
        if (drawable != null) {
          int w = Math.max(drawable.getIntrinsicWidth(), 1);
          int h = Math.max(drawable.getIntrinsicHeight(), 1);
          bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
          android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
          drawable.setBounds(0, 0, w, h);
          drawable.draw(canvas);
        }
      }
      return bitmap;
    }
    if (audioSource != null) {
      byte[] cover = coverBytes();
      return cover == null ? null : BitmapFactory.decodeByteArray(cover, 0, cover.length, options);
    }
    if (uri == null) return null;
    try {
      InputStream in = ctx != null
          ? ctx.getContentResolver().openInputStream(uri)
          : new java.io.FileInputStream(uri.getPath());
      if (in == null) return null;
      try {
        return BitmapFactory.decodeStream(in, null, options);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      return null;
    }
  }

  private BitmapFactory.Options bounds() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    decode(options);
    return options;
  }

  public ImageSize getSize() {
    BitmapFactory.Options options = bounds();
    if (options.outWidth <= 0 || options.outHeight <= 0) return ImageSize.ZERO;
    return new ImageSize(options.outWidth, options.outHeight, 0);
  }

  public ImageFileFormat getImageFormat() {
    String mime = bounds().outMimeType;
    if (mime == null) return ImageFileFormat.UNSUPPORTED;
    switch (mime) {
      case "image/jpeg": return ImageFileFormat.JPEG;
      case "image/png": return ImageFileFormat.PNG;
      case "image/gif": return ImageFileFormat.GIF;
      case "image/bmp": case "image/x-ms-bmp": return ImageFileFormat.BMP;
      case "image/webp": return ImageFileFormat.WEBP;
      default: return ImageFileFormat.UNSUPPORTED;
    }
  }

  public boolean isSupportedImage() {
    return getImageFormat() != ImageFileFormat.UNSUPPORTED;
  }

  public Bitmap getBitmap() {
    return decode(null);
  }

  /** Decodes with a power-of-two subsample so the result is at least about width x height. */
  public Bitmap getBitmap(int width, int height, boolean fitInside) {
    ImageSize size = getSize();
    BitmapFactory.Options options = new BitmapFactory.Options();
    int sample = 1;
    if (width > 0 && height > 0 && !size.isEmpty()) {
      while (size.width / (sample * 2) >= width && size.height / (sample * 2) >= height) sample *= 2;
    }
    options.inSampleSize = sample;
    return decode(options);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ImageSource)) return false;
    ImageSource other = (ImageSource) o;
    return resourceId == other.resourceId
        && (uri == null ? other.uri == null : uri.equals(other.uri))
        && (audioSource == null ? other.audioSource == null
            : other.audioSource != null && audioSource.uri.equals(other.audioSource.uri));
  }

  @Override
  public int hashCode() {
    return resourceId * 31 + (uri != null ? uri.hashCode() : audioSource != null ? audioSource.uri.hashCode() : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(resourceId);
    dest.writeParcelable(uri, flags);
    dest.writeParcelable(audioSource, flags);
  }
}
