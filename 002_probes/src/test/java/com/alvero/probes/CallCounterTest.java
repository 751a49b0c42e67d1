/*
 * Checks what a call counter prints each time it is published: the call count, the sum, and the
 * max together with its detail text and the set value. Publishing clears only the max.
 */
package com.alvero.probes;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class CallCounterTest {
  @Test
  public void publishesCountSumAndMaxThenResetsTheMax() throws InterruptedException {
    final CallCounter counter = new CallCounter(null, "Calls") {
      @Override
      public String getDetail(Object detail) {
        return "call " + detail;
      }
    };
    // The thread's name makes it a profiler agent thread, and the expected sum of 1.5 s leaves out
    // its 5000 ms.
    final Thread agent = new Thread(() -> counter.updateMs(5000, "agent"), "YJPAgent-Worker");
    agent.start();
    agent.join();
    assertEquals(List.of("counter: count 3, sum 1 s 500000000 ns, max 1000000000 ns (call slow), default 7",
      "counter: count 3, sum 1 s 500000000 ns, max 0 ns (null), default 7"), RuntimeOutput.of(() -> {
      counter.updateMs(500, "fast");
      counter.updateNs(1000000000L, "slow");
      // This call is counted in the count of 3 but adds nothing to the sum.
      counter.updateNs(-5, "negative");
      counter.setValueAndResetMinMax(7);
      // The second publish keeps the count and the sum, but the max is now 0 with a null detail.
      counter.setValueAndResetMinMax(7);
    }));
  }
}
