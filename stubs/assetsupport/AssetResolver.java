// Stand-in for the img.ly editor SDK's asset resolver (not served by any registry).
package assetsupport;

import android.os.Parcelable;

/**
 * Finds the source of an asset that is known by id only.
 */
public interface AssetResolver extends Parcelable {
}
