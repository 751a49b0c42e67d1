package com.alvero.probes;

import com.alvero.runtime.Callback;

import java.time.Duration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Accumulates and reports call statistics:
 * number of calls, sum and max execution time, and detail of the longest call.
 *
 */
public abstract class CallCounter extends Counter {
  /**
   * Running total of recorded durations; never null and only reset by constructing a new counter,
   * since setValueAndResetMinMax clears only the maximum.
   */
  @NotNull
  private Duration mySumDuration;
  private long myMaxDurationNs;
  @Nullable
  private String myMaxCallDetail;
  private long myCount;

  public CallCounter(@Nullable String guid, @NotNull final String... path) {
    super(guid, checkPath(path));
    mySumDuration = Duration.ZERO;
  }

  /**
   * Snapshots the statistics under the lock, clears only the maximum and its detail, then reports
   * outside the lock so the callback never runs while holding this monitor.
   */
  @Override
  public final void setValueAndResetMinMax(final int defaultValue) {
    Duration sum;
    long maxNs, count;
    String maxDetail;
    synchronized (this) {
      sum = mySumDuration;
      maxNs = myMaxDurationNs;
      count = myCount;
      maxDetail = myMaxCallDetail;
      myMaxCallDetail = null;
      myMaxDurationNs = 0L;
    }
    // Duration is split into whole seconds plus the nanosecond part, e.g. 1.5 s becomes seconds 1
    // and nanos 500000000.
    Callback.setCallCounterValue(defaultValue, maxDetail, count, maxNs, sum.getNano(), sum.getSeconds());
  }

  /**
   * Records a call that took the given time in milliseconds.
   * If this value is larger than any previously recorded value,
   * then a string representation of the detail object will be used in the maximum detail report,
   * instead of detail of the previous maximum.
   * <p>
   * The detail is expected to be different for each call,
   * since it is called anew each time to generate string representation.
   *
   * @param durationMs duration of this call in milliseconds
   * @param detail detail object used to construct the maximum detail string
   * @see #getDetail
   */
  public final void updateMs(final long durationMs, @Nullable final Object detail) {
    // Converts to nanoseconds; e.g. 3 ms becomes 3000000 ns. Values beyond about 9.2e12 ms
    // overflow the long.
    updateNs(durationMs * 1000000L, detail);
  }

  /**
   * Records a call that took the given time in nanoseconds.
   * If this value is larger than any previously recorded value,
   * then a string representation of the detail object will be used in the maximum detail report,
   * instead of detail of the previous maximum.
   * <p>
   * The detail is expected to be different for each call,
   * since it is called anew each time to generate string representation.
   *
   * @param durationNs duration of this call in nanoseconds
   * @param detail detail object used to construct the maximum detail string
   * @see #getDetail
   */
  public final void updateNs(final long durationNs, @Nullable final Object detail) {
    // Calls made on threads the callback marks as skipped are not counted at all.
    if (Callback.shouldSkipThread()) {
      return;
    }

    // Negative durations are clamped to zero so they still count as a call but never shrink the
    // sum.
    final long deltaNs = Math.max(0, durationNs);

    synchronized (this) {
      mySumDuration = mySumDuration.plusNanos(deltaNs);
      // Strict comparison keeps the detail of the first call when later calls tie the maximum.
      if (myMaxDurationNs < deltaNs) {
        myMaxDurationNs = deltaNs;
        // getDetail runs inside the lock and only for a new maximum, so it is not invoked for
        // ordinary calls.
        myMaxCallDetail = detail != null ? getDetail(detail) : null;
      }
      myCount++;
    }
  }

  @Nullable
  public abstract String getDetail(@NotNull Object detail);

  private static String[] checkPath(final String[] path) {
    if (path == null) throw new IllegalArgumentException("Parameter 2 must not be null");
    return path;
  }
}
