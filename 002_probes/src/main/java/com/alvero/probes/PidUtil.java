package com.alvero.probes;

import com.alvero.am.e;
import com.alvero.b;
import com.alvero.runtime.Callback;

import org.jetbrains.annotations.NotNull;

public class PidUtil {
  /**
   * Extracts process ID of some process spawned using {@link Runtime#exec}
   *
   * @param process some process instance
   * @return system PID of the given process, or 0 if it could not be read from the process fields.
   */
  public static int getPid(@NotNull final Process process) {
    if (process == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    final int version = b.H;
    // On Java 9 and later Process exposes pid() directly; older runtimes need the internal field.
    if (version >= 9) {
      final Long pid = (Long)ReflectionUtil.callMethod0(process, "pid");
      if (pid == null) {
        e.ayl();
      }
      return pid.intValue();
    } else if (b.F) {
      // Uses the native process handle field, which the callback turns into a PID; a zero handle
      // yields 0.
      final long handle = ReflectionUtil.getFieldPrimValue(process, "handle");
      if (handle == 0) {
        return 0;
      }
      try {
        return Callback.getProcessId(handle);
      } catch (Throwable ignored) {
        return 0;
      }
    } else {
      try {
        // Other platforms keep the PID in an int field, read as a long and narrowed.
        return (int) ReflectionUtil.getFieldPrimValue(process, "pid");
      } catch (Throwable ignored) {
        return 0;
      }
    }
  }
}
