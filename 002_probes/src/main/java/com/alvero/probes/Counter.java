package com.alvero.probes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class of custom counters, identified by a GUID and placed by a path.
 * <p>
 * A group of counters belonging to the same group in UI can be specified using {@link #getPath()}.
 *
 */
public abstract class Counter {
  @NotNull
  private static final AtomicInteger ourNextGuidCounter = new AtomicInteger();

  @NotNull
  private final String[] myPath;
  @NotNull
  private final String myGuid;
  @NotNull
  private final ArrayList<String> myTags = new ArrayList<String>();

  /**
   * @param guid identifier of the new counter; if {@code null}, a new one is generated.
   * @param path path to this counter in the UI.
   */
  public Counter(@Nullable final String guid, @NotNull final String... path) {
    // Generated identifiers are unique within this class loader, e.g. the first is
    // "alvero.counter.guid.1".
    myGuid = guid != null ? guid : generateCounterGuid();
    myPath = path;
  }

  @NotNull
  public final String[] getPath() {
    return myPath;
  }

  @NotNull
  public final String getGuid() {
    return myGuid;
  }

  /**
   * Called by the runtime to publish the current value; implementations reset their per-period
   * minimum and maximum.
   */
  abstract void setValueAndResetMinMax(int defaultValue);

  @NotNull
  private String generateCounterGuid() {
    return "alvero.counter.guid." + ourNextGuidCounter.incrementAndGet();
  }

  /**
   * Add given names as tags to this counter.
   * @return this
   */
  @NotNull
  final Counter addTags(@NotNull String... names) {
    if (names == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // Tags accumulate; adding a name twice keeps both copies. The list is not synchronized.
    myTags.addAll(Arrays.asList(names));
    return this;
  }

  @NotNull
  final String[] getTags() {
    return myTags.toArray(new String[0]);
  }
}
