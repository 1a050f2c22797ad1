// Stand-in for the img.ly editor SDK's AudioSource (not served by any registry).
package ly.img.android.pesdk.backend.decoder;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import authorization.SdkContext;

/**
 * An audio file by its Uri. Its tags and duration are read with the platform's
 * MediaMetadataRetriever; no audio is decoded here.
 */
public class AudioSource implements Parcelable {
  /**
   * Rebuilds a source from its Uri alone; cached metadata is not written to the parcel, so an
   * unparcelled copy reads the file again.
   */
  public static final Parcelable.Creator<AudioSource> CREATOR = new Parcelable.Creator<AudioSource>() {
    @Override
    public AudioSource createFromParcel(Parcel source) {
      return new AudioSource((Uri) source.readParcelable(Uri.class.getClassLoader()));
    }

    @Override
    public AudioSource[] newArray(int size) {
      return new AudioSource[size];
    }
  };

  public final Uri uri;
  /**
   * Null until fetchMetadata first runs. After that it holds the result, even of a failed read, so
   * the file is opened at most once per instance.
   */
  private Metadata metadata;

  public AudioSource(Uri uri) {
    this.uri = uri;
  }

  public static AudioSource create(Uri uri) {
    return new AudioSource(uri);
  }

  /**
   * The sound track of a video source; null when the video has no uri to read it from.
   */
  public static AudioSource create(VideoSource videoSource) {
    Uri uri = videoSource.getSourceAsUri();
    return uri == null ? null : new AudioSource(uri);
  }

  /**
   * The tags of the file (read once); empty when the file can not be read.
   */
  public final synchronized Metadata fetchMetadata() {
    // Because the method is synchronized, concurrent callers wait for the first read and then
    // share its result.
    if (metadata == null) {
      Metadata result = new Metadata();
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try {
        // Any RuntimeException from here on, such as an unreadable uri or a duration that is not a
        // number, keeps the fields read so far and marks the duration unknown with -1.
        retriever.setDataSource(SdkContext.getContext(), uri);
        result.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        result.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        result.cover = retriever.getEmbeddedPicture();
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever gives the duration as a decimal string of milliseconds; a missing value
        // becomes -1.
        result.durationInMillis = duration != null ? Long.parseLong(duration) : -1L;
      } catch (RuntimeException e) {
        result.durationInMillis = -1L;
      } finally {
        try {
          // release runs on every path, and its own failure is swallowed so it cannot replace the
          // result already built.
          retriever.release();
        } catch (Exception ignored) {
        }
      }
      metadata = result;
    }
    return metadata;
  }

  /**
   * The duration of the file, or null when it is not known.
   */
  public final FormatInfo fetchFormatInfo() {
    long millis = fetchMetadata().durationInMillis;
    // A duration of 0 still yields a FormatInfo; only the -1 marker gives null.
    return millis >= 0 ? new FormatInfo(millis) : null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(uri, flags);
  }

  /** Tags of an audio file. */
  public static final class Metadata {
    public String artist;
    public String title;
    public byte[] cover;
    public long durationInMillis;
  }

  /** Duration of an audio file. */
  public static final class FormatInfo {
    public final long durationInMillis;

    public FormatInfo(long durationInMillis) {
      this.durationInMillis = durationInMillis;
    }

    public int getDurationInSeconds() {
      // Integer division truncates: 2999 ms gives 2 seconds.
      return (int) (durationInMillis / 1000L);
    }

    public long getDurationInNano() {
      // 1 ms is 1,000,000 ns, so 1500 ms gives 1,500,000,000 ns; the long overflows only for
      // durations beyond about 292 years.
      return durationInMillis * 1000000L;
    }
  }
}
