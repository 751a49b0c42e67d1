/*
 * Captures what is printed to System.out while the action runs and splits it into lines. The
 * previous stream is restored even when the action throws.
 */
package com.alvero.probes;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lines the runtime stand-in prints while an action runs. */
final class RuntimeOutput {
  static List<String> of(Runnable action) {
    final PrintStream out = System.out;
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      action.run();
    } finally {
      System.setOut(out);
    }
    // An empty capture gives an empty list, because splitting "" would give one empty line
    // instead.
    return bytes.size() == 0 ? new ArrayList<String>() : Arrays.asList(bytes.toString().split("\n"));
  }
}
