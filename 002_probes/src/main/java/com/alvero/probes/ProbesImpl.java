package com.alvero.probes;

import com.alvero.runtime.Callback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps which probe classes are registered, and the activity mode set for each, and hands each
 * change on to the runtime.
 */
final class ProbesImpl {
  /**
   * Both collections are guarded by the class lock, since every method that changes them is static
   * synchronized.
   */
  private static final Set<String> ourRegistered = new HashSet<String>();
  /**
   * The last mode set for each name; unregistering a class leaves its entry here.
   */
  private static final Map<String, Integer> ourModes = new HashMap<String, Integer>();

  private ProbesImpl() {
  }

  /**
   * Not synchronized itself: names are collected first, and the String overload then takes the
   * lock.
   */
  static void registerProbes(@NotNull Class<?>... probeClasses) {
    registerProbes(getNames(probeClasses));
  }

  /**
   * A class already registered is not handed on again.
   */
  static synchronized void registerProbes(@NotNull String... probeClasses) {
    // Every name is checked before any is handed on, so one null name rejects the whole call with
    // no partial effect.
    for (String name : checkNames(probeClasses)) {
      // A name repeated within one call is handed on once.
      if (ourRegistered.add(name)) {
        Callback.registerProbe(name);
      }
    }
  }

  static void unregisterProbes(@NotNull Class<?>... probeClasses) {
    unregisterProbes(getNames(probeClasses));
  }

  /**
   * A class that isn't registered is left alone.
   */
  static synchronized void unregisterProbes(@NotNull String... probeClasses) {
    for (String name : checkNames(probeClasses)) {
      if (ourRegistered.remove(name)) {
        Callback.unregisterProbe(name);
      }
    }
  }

  /**
   * The i-th mode belongs to the i-th name; a mode a class already has is not handed on again.
   */
  static synchronized void setProbeActivityModes(@NotNull String[] probeClasses, @NotNull int[] activityModes) {
    // Names are checked before modes, so a null names array is reported as parameter 1.
    checkNames(probeClasses);
    if (activityModes == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    // Lengths are compared before any change, so a mismatch leaves every mode as it was.
    if (probeClasses.length != activityModes.length) {
      throw new IllegalArgumentException("there must be one activity mode for each probe class");
    }
    for (int i = 0; i < probeClasses.length; i++) {
      // The mode is recorded even for a class that was never registered.
      final Integer previous = ourModes.put(probeClasses[i], activityModes[i]);
      // The null check comes first because comparing an Integer with an int unboxes it; the
      // comparison is then by value.
      if (previous == null || previous != activityModes[i]) {
        Callback.setProbeActivityMode(probeClasses[i], activityModes[i]);
      }
    }
  }

  @NotNull
  private static String[] getNames(@NotNull Class<?>[] probeClasses) {
    if (probeClasses == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    final String[] names = new String[probeClasses.length];
    for (int i = 0; i < probeClasses.length; i++) {
      if (probeClasses[i] == null) {
        throw new IllegalArgumentException("probe class must not be null");
      }
      // Binary names from getName, such as p.Shop$Cart, as the String overloads expect.
      names[i] = probeClasses[i].getName();
    }
    return names;
  }

  @NotNull
  private static String[] checkNames(@NotNull String[] probeClasses) {
    if (probeClasses == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    for (String name : probeClasses) {
      if (name == null) {
        throw new IllegalArgumentException("probe class name must not be null");
      }
    }
    return probeClasses;
  }
}
