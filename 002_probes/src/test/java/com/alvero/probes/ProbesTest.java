/*
 * Checks through the printed lines that registering or unregistering a class is passed on once,
 * whether it is given by class or by name. A mode is passed on only for a class whose mode
 * changed, and the class and mode arrays must match in length.
 */
package com.alvero.probes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class ProbesTest {
  @Test
  public void tellsTheRuntimeOfEachClassOnceOfItsRemovalAndOfEachMode() {
    final String name = ProbesTest.class.getName();
    assertEquals(Arrays.asList("probe registered: " + name, "probe p.A mode 1", "probe p.B mode 2", "probe p.A mode 3", "probe unregistered: " + name),
      RuntimeOutput.of(() -> {
        Probes.registerProbes(ProbesTest.class);
        // The class is already registered by its Class object, so registering it again by name
        // prints nothing.
        Probes.registerProbes(name);
        Probes.setProbeActivityModes(new String[]{"p.A", "p.B"}, new int[]{1, 2});
        // p.B keeps mode 2, so only p.A's new mode 3 is printed.
        Probes.setProbeActivityModes(new String[]{"p.A", "p.B"}, new int[]{3, 2});
        Probes.unregisterProbes(name);
        Probes.unregisterProbes(ProbesTest.class);
      }));
  }

  @Test
  public void eachModeBelongsToOneClass() {
    assertThrows(IllegalArgumentException.class, () -> Probes.setProbeActivityModes(new String[]{"p.A", "p.B"}, new int[]{1}));
  }
}
