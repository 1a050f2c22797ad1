// Stand-in for the img.ly editor SDK's asset list of one asset type (not served by any registry).
package collection;

import java.util.ArrayList;

/**
 * The assets of one type, in the order they were added.
 */
public class AssetCollection<T> extends ArrayList<T> {
  public final Class<T> assetType;

  public AssetCollection(Class<T> assetType) {
    this.assetType = assetType;
  }
}
