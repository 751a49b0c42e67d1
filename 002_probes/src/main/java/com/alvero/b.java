package com.alvero;

/**
 * Facts about the running JVM.
 */
public final class b {
  /** True on Windows. */
  public static final boolean F = System.getProperty("os.name", "").startsWith("Windows");
  /** The running Java's feature version: 8 for "1.8", 17 for "17". */
  public static final int H = featureVersion(System.getProperty("java.specification.version"));

  private b() {
  }

  private static int featureVersion(String specificationVersion) {
    // Versions before 9 read "1.8" and so on; dropping "1." leaves the feature number, 8.
    final String version = specificationVersion.startsWith("1.") ? specificationVersion.substring(2) : specificationVersion;
    return Integer.parseInt(version);
  }
}
