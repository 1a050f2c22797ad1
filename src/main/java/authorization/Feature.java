/*
 * Pairs each feature with a lowercase key string; License.isFeatureEnabled takes these constants,
 * as SdkContext does with NO_EXPORT_TRACKING. Several keys differ from their constant names, such
 * as ADJUSTMENTS with "adjustment".
 */
package authorization;

/**
 * Features that can be controlled via the license key.
 */
public enum Feature {
  TRIM("trim"),
  TEXT("text"),
  AUDIO("audio"),
  BRUSH("brush"),
  FOCUS("focus"),
  FRAME("frame"),
  MAGIC("magic"),
  EXPORT("export"),
  CAMERA("camera"),
  FILTER("filter"),
  STICKER("sticker"),
  LIBRARY("library"),
  OVERLAY("overlay"),
  TRANSFORM("transform"),
  WHITE_LABEL("whitelabel"),
  ADJUSTMENTS("adjustment"),
  TEXT_DESIGN("textdesign"),
  COMPOSITION("composition"),
  VIDEO_LIBRARY("videolibrary"),
  ALLOW_CUSTOM_ASSET("customassets"),
  NO_EXPORT_TRACKING("noexporttracking");

  public final String key;

  Feature(String key) {
    this.key = key;
  }

}
