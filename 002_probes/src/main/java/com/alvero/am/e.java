package com.alvero.am;

public final class e {
  private e() {
  }

  /**
   * Called where an internal invariant is broken.
   */
  public static void ayl() {
    // AssertionError is an Error, so catch blocks for Exception let it through.
    throw new AssertionError("internal invariant broken");
  }
}
