/*
 * Carries a time unit that is always seconds, taken from the shared default constant.
 */
package tasks.config;

import java.util.concurrent.TimeUnit;

public final class TimeoutConfig {
  public static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

  public final TimeUnit timeUnit = DEFAULT_TIME_UNIT;

}
