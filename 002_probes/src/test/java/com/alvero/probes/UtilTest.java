/*
 * Checks the helper classes one by one: the class-name masks of ClassChecker, a lazy map that
 * computes each key once, and identity-keyed row maps and sets. It also covers reflection on
 * private members with recorded failures, the process id, facts the JVM class reports, and
 * messages sent to a named table.
 */
package com.alvero.probes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvero.probes.builtin.Messages;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

import org.junit.Test;

public class UtilTest {
  @Test
  public void classCheckerMaskMatchesTheClassNames() {
    final ClassChecker checker = new ClassChecker("java.util.List", "no.such.Class", "java.util.RandomAccess");
    // ArrayList is a List, bit 1, and RandomAccess, bit 4, while no.such.Class matches nothing: 1
    // + 4 = 5.
    assertEquals(5, checker.getMask(new ArrayList<Object>()));
    assertEquals(0, checker.getMask(null));
    assertTrue(checker.accepts(new ArrayList<Object>()));
    assertTrue(checker.rejects("text"));
    assertTrue(checker.isAssignableFrom(RandomAccess.class));
    // isAssignableFrom is true for RandomAccess itself but false for Serializable, which is
    // neither a List nor a RandomAccess.
    assertFalse(checker.isAssignableFrom(Serializable.class));
  }

  @Test
  public void lazyMapComputesOnceAKey() {
    final List<String> computed = new ArrayList<String>();
    final LazyMap<String, String> map = new LazyMap<String, String>() {
      @Override
      protected String calculateValue(String key) {
        computed.add(key);
        return key + "!";
      }
    };
    assertEquals("a!", map.get("a"));
    // assertSame shows that the cached value object is returned, and computed records each key
    // only once.
    assertSame(map.get("a"), map.get("a"));
    assertEquals("b!", map.get("b"));
    assertEquals(List.of("a", "b"), computed);
  }

  @Test
  public void objectMapsGoByIdentity() {
    final ObjectRowIndexMap<String> map = new ObjectRowIndexMap<String>();
    // new String gives two equal but distinct objects, so only identity can tell them apart.
    final String key = new String("k"), equal = new String("k");
    // put returns the previous row, which is 0 when the key is new.
    assertEquals(0, map.put(key, 3));
    assertFalse(map.containsKey(equal));
    // putFirst adds only when the key is absent by identity: key is present, equal is not.
    assertFalse(map.putFirst(key, 4));
    assertTrue(map.putFirst(equal, 4));
    // The third argument is the expected current value, so the swap fails against 4 and succeeds
    // against 3.
    assertFalse(map.putAtomic(key, 5, 4));
    assertTrue(map.putAtomic(key, 5, 3));
    assertEquals(5, map.get(key));
    assertEquals(5, map.remove(key));
    assertFalse(map.containsKey(key));
    // equal keeps the 4 given by putFirst after key is removed.
    assertTrue(map.containsKey(equal));

    final ObjectSet<String> set = new ObjectSet<String>();
    set.add(key);
    assertTrue(set.contains(key));
    assertFalse(set.contains(equal));
    assertFalse(set.addFirst(key));
    assertTrue(set.addFirst(equal));
  }

  /**
   * The long, char, boolean and String fields reach each branch of getFieldPrimValue and the
   * object accessors; Derived declares none of them, so the lookups climb to Base.
   */
  static class Base {
    private long myCount = 3;
    private char myLetter = 'A';
    private boolean myOn = true;
    private String myText = "text";

    private String hello() {
      return "hello";
    }
  }

  static final class Derived extends Base {
    private int twice(int value) {
      return 2 * value;
    }

    private String fail(String message) throws IOException {
      throw new IOException(message);
    }
  }

  @Test
  public void reflectionReachesPrivateMembersAndRecordsFailures() {
    final Derived object = new Derived();
    // hello is private and declared only in Base, so it is found by climbing from Derived.
    assertEquals("hello", ReflectionUtil.callMethod0(object, "hello"));
    // 7 is boxed to an Integer, which the int parameter accepts through its box.
    assertEquals(14, ReflectionUtil.callMethod1(Derived.class, object, "twice", 7, null));
    assertEquals(3, ReflectionUtil.getFieldPrimValue(object, "myCount"));
    // The char field comes back as its code, 65, which is what 'A' promotes to.
    assertEquals('A', ReflectionUtil.getFieldPrimValue(Base.class, object, "myLetter"));
    assertEquals(1, ReflectionUtil.getFieldPrimValue(object, "myOn"));
    ReflectionUtil.setFieldObjectValue(Derived.class, object, "myText", "new");
    assertEquals("new", ReflectionUtil.getFieldValue(object, "myText"));

    CallStatus status = new CallStatus();
    // The IOException thrown by fail reaches the status unwrapped, with its message "broken".
    assertNull(ReflectionUtil.callMethod1(Derived.class, object, "fail", "broken", status));
    assertEquals("broken", status.getThrowable().getMessage());
    status = new CallStatus();
    // A String fits no int parameter, and there is no other twice, so the failure is a
    // NoSuchMethodException.
    assertNull(ReflectionUtil.callMethod1(Derived.class, object, "twice", "not an int", status));
    assertTrue(status.getThrowable() instanceof NoSuchMethodException);
    status = new CallStatus();
    assertNull(ReflectionUtil.getFieldValue(Derived.class, object, "missing", status));
    assertTrue(status.failed());
    // myText is a reference field and no status is given, so the failure is dropped and 0 is
    // returned.
    assertEquals(0, ReflectionUtil.getFieldPrimValue(object, "myText"));
  }

  @Test
  public void pidIsTheStartedProcesssOwn() throws IOException, InterruptedException {
    // The child runs the sleep command; destroy and waitFor end it and wait, so it does not
    // outlive the test.
    final Process process = new ProcessBuilder("sleep", "5").start();
    try {
      assertEquals(process.pid(), PidUtil.getPid(process));
    } finally {
      process.destroy();
      process.waitFor();
    }
  }

  @Test
  public void jvmFactsComeFromTheRuntime() {
    assertTrue(JVM.isLivePhase());
    // The first name counts as a profiler agent thread, while main and null do not.
    assertTrue(JVM.isProfilerAgentThread("YJPAgent-Telemetry"));
    assertFalse(JVM.isProfilerAgentThread("main"));
    assertFalse(JVM.isProfilerAgentThread(null));
    final Object object = new Object();
    // The same object keeps its id across calls, and a different object gets a different id.
    assertEquals(JVM.getPersistentObjectId(object), JVM.getPersistentObjectId(object));
    assertNotEquals(JVM.getPersistentObjectId(object), JVM.getPersistentObjectId(new Object()));
  }

  @Test
  public void messagesReachTheNamedTable() {
    assertEquals(List.of("message to Log: started (no description)", "message to Log: stopped ()"), RuntimeOutput.of(() -> {
      Messages.message("Log", "started", "no description");
      // A null description prints as empty parentheses, as the second expected line shows.
      Messages.message("Log", "stopped", null);
    }));
  }
}
