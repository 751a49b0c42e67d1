package com.alvero.probes;

final class ProbeConstants {
  private ProbeConstants() {
  }

  /**
   * A row of 0 ({@link Table#NO_ROW}) is one the runtime did not create, and what an absent key of
   * an object map reads as.
   */
  static boolean shouldIgnoreRow(int row) {
    // Only 0 is ignored; negative rows pass through.
    return row == Table.NO_ROW;
  }
}
