/*
 * Top-level registry whose resources have no parent. It passes null as both the parent registry
 * and the parent user data, with P fixed to Object. openOnEnter returns a long that openOnExit
 * later receives as eventID.
 */
package com.alvero.probes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MasterResourceRegistry<T> extends ResourceRegistry<T, Object> {
  public MasterResourceRegistry(@NotNull final Class<?> probeClass,
                                @NotNull final String name,
                                @Nullable final String optionalResourceNameColumnName) {
    // Unlike a dependent registry, the probe class comes from the caller. The static checks run
    // before super, so null arguments raise IllegalArgumentException.
    super(checkProbeClass(probeClass), null, checkName(name), optionalResourceNameColumnName);
  }

  public long openOnEnter() {
    return openOnEnterImpl();
  }

  public void openOnExit(final long eventID,
                         @Nullable final String resourceDetail,
                         @Nullable final T resourceUserData,
                         @Nullable final Throwable throwable,
                         @NotNull final FailedEventPolicy acceptFailedEvent) {
    if (acceptFailedEvent == null) {
      throw new IllegalArgumentException("Parameter 5 must not be null");
    }
    openOnExitImpl(eventID, resourceDetail, resourceUserData, null, throwable, acceptFailedEvent);
  }

  private static Class<?> checkProbeClass(final Class<?> probeClass) {
    if (probeClass == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    return probeClass;
  }

  private static String checkName(final String name) {
    if (name == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    return name;
  }
}
