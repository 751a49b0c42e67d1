/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.util;

public final class Key<T> {
  private Key() {
  }

  /** The name only helps a reader: keys are told apart by identity. */
  public static <T> Key<T> create(String name) {
    // Drops the name, which IntelliJ's keys keep for toString.
    return new Key<>();
  }
}
