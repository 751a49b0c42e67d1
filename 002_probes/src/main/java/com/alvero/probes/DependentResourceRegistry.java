/*
 * Registry for resources that belong to a resource of a parent registry. It takes its probe class
 * from the parent and forwards to the shared ResourceRegistry implementation. openOnEnter returns
 * a long that openOnExit later takes back as eventID, together with the parent resource's user
 * data.
 */
package com.alvero.probes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DependentResourceRegistry<T, P> extends ResourceRegistry<T, P> {
  public DependentResourceRegistry(@NotNull final ResourceRegistry<P, ?> parentRegistry,
                                   @NotNull final String name,
                                   @Nullable final String optionalResourceNameColumnName) {
    // Both checks run inside the super(...) argument list, before the parent's myProbeClass is
    // read, so a null parent fails with IllegalArgumentException rather than NullPointerException.
    // They must be static because no instance exists yet.
    super(checkRegistry(parentRegistry).myProbeClass, parentRegistry, checkName(name), optionalResourceNameColumnName);
  }

  public long openOnEnter() {
    return openOnEnterImpl();
  }

  public void openOnExit(final long eventID,
                         @Nullable final String resourceDetail,
                         @Nullable final T resourceUserData,
                         @NotNull final P parentResourceUserData,
                         @Nullable final Throwable throwable,
                         @NotNull final FailedEventPolicy acceptFailedEvent) {
    if (parentResourceUserData == null) {
      throw new IllegalArgumentException("Parameter 4 must not be null");
    }
    if (acceptFailedEvent == null) {
      throw new IllegalArgumentException("Parameter 6 must not be null");
    }
    openOnExitImpl(eventID, resourceDetail, resourceUserData, parentResourceUserData, throwable, acceptFailedEvent);
  }

  private static <R extends ResourceRegistry<?, ?>> R checkRegistry(final R parentRegistry) {
    if (parentRegistry == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    return parentRegistry;
  }

  private static String checkName(final String name) {
    if (name == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    return name;
  }
}
