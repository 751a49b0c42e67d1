/*
 * Public static facade over ProbesImpl: each method forwards its arguments unchanged, with
 * overloads naming probes either as Class objects or as class names.
 */
package com.alvero.probes;

public final class Probes {
  public static void registerProbes(Class<?>... probeClasses) {
    ProbesImpl.registerProbes(probeClasses);
  }

  public static void registerProbes(String... probeClasses) {
    ProbesImpl.registerProbes(probeClasses);
  }

  public static void unregisterProbes(String... probeClasses) {
    ProbesImpl.unregisterProbes(probeClasses);
  }

  public static void unregisterProbes(Class<?>... probeClasses) {
    ProbesImpl.unregisterProbes(probeClasses);
  }

  public static void setProbeActivityModes(String[] probeClasses, int[] activityModes) {
    ProbesImpl.setProbeActivityModes(probeClasses, activityModes);
  }
}
