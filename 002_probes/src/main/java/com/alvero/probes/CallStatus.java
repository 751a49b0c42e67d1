package com.alvero.probes;

import org.jetbrains.annotations.Nullable;

/**
 * Object to track results of some action (e.g. method call).
 * <p>
 * Not thread safe.
 *
 */
public class CallStatus {
  private @Nullable Throwable myThrowable;
  private @Nullable String myFailureMessage;

  /**
   * Each overload records a different failure kind; either one alone makes failed() return true,
   * and passing null clears only that kind.
   */
  public void fail(@Nullable final Throwable throwable) {
    myThrowable = throwable;
  }

  public void fail(@Nullable final String failureMessage) {
    myFailureMessage = failureMessage;
  }

  @Nullable
  public Throwable getThrowable() {
    return myThrowable;
  }

  /**
   * True if either a throwable or a failure message has been recorded.
   */
  public boolean failed() {
    return myThrowable != null || myFailureMessage != null;
  }

  @Override
  public String toString() {
    return "CallStatus{" + myFailureMessage + ";" + myThrowable + '}';
  }
}
