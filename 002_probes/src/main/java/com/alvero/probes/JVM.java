package com.alvero.probes;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JVM {
  private JVM() {
  }

  /**
   * @return whether the JVM is in the live phase; {@code false} if the phase cannot be obtained.
   */
  public static boolean isLivePhase() {
    // Any failure to query the phase, for example before the runtime is ready, is reported as not
    // live.
    try {
      // 4 is the live phase
      return Callback.getPhase() == 4;
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * @param threadName name of the thread to check
   * @return whether given thread was created by profiler agent
   */
  public static boolean isProfilerAgentThread(@Nullable final String threadName) {
    // Null names are treated as not belonging to the agent.
    return threadName != null && threadName.startsWith("YJPAgent-");
  }

  /**
   * Returns persistent ID of the given object.
   *
   * @param object instance of some java object
   */
  public static long getPersistentObjectId(@NotNull final Object object) {
    if (object == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // Unlike the object column, null is rejected here rather than mapped to 0.
    return Callback.objectGetId(object);
  }
}
