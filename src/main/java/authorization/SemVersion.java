/*
 * Parses a dotted major.minor.patch number out of a string and orders versions field by field.
 */
package authorization;

import java.text.ParseException;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.fragment.effects.FragmentEffectUtils;

public final class SemVersion implements Comparable {
  public static final Pattern VERSION_PATTERN = Pattern.compile("([0-9]+)[.]?([0-9]*)[.]?([0-9]*)");

  public final int major;
  public final int minor;
  public final int patch;

  public SemVersion(int version, int minorVersion, int patch) {
    this.major = version;
    this.minor = minorVersion;
    this.patch = patch;
  }

  public static SemVersion parse(String versionName) throws ParseException {
    Matcher m = VERSION_PATTERN.matcher(versionName);
    try {
      // find takes the first run of digits anywhere, so "v2.10-beta" yields groups "2", "10" and
      // "".
      if (m.find()) {
        MatchResult mr = m.toMatchResult();

        String major = "1";
        if (mr.groupCount() >= 1) major = mr.group(1);

        String minor = "0";
        if (mr.groupCount() >= 2) minor = mr.group(2);

        String patch = "0";
        if (mr.groupCount() >= 3) patch = mr.group(3);

        // The "0" prefix turns an empty group into 0, giving 2.10.0 in that example; a number too
        // large for int throws, is printed, and ends in the ParseException below.
        return new SemVersion(
            Integer.parseInt("0" + major),
            Integer.parseInt("0" + minor),
            Integer.parseInt("0" + patch));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    throw new ParseException(FragmentEffectUtils.concatThree("Version string \"", versionName, "\" is not in SemVersion Format"), 0);
  }

  /**
   * Minor is compared only when majors match and patch only when both match, so 1.9.9 sorts before
   * 2.0.0.
   */
  public final int compareVersion(SemVersion o) {
    if (major < o.major) return -1;
    if (major > o.major) return 1;

    if (minor < o.minor) return -1;
    if (minor > o.minor) return 1;

    if (patch < o.patch) return -1;
    if (patch > o.patch) return 1;

    return 0;
  }

  @Override
  public final int compareTo(Object o) {
    // Any argument that is not a SemVersion throws ClassCastException.
    return compareVersion((SemVersion)o);
  }
}
