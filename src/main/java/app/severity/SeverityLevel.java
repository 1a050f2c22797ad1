package app.severity;

/**
 * Comparable severity levels: compareTo forwards to compareSeverity, which returns a StreamMode
 * compareTo result.
 */
public abstract class SeverityLevel implements Comparable<SeverityLevel> {
  public final int compareSeverity(SeverityLevel other) {
    StreamMode mode = StreamMode.ERROR;
    return mode.compareTo(mode);
  }

  @Override
  public final int compareTo(SeverityLevel other) {
    int result = this.compareSeverity(other);
    return result;
  }
}
