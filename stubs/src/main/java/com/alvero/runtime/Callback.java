/*
 * Stand-in for the profiler agent's runtime, the native library that the agent loads into the
 * profiled JVM. It keeps tables, rows, object ids and object maps in memory and writes each
 * recorded event as one line on standard output, in place of the agent's snapshot.
 */
package com.alvero.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Callback {
  private static final String[] TYPE_NAMES = {"int", "long", "string", "class", "fk", "object"};

  /** Column names of each table; table i is at i - 1. */
  private static final List<String[]> ourColumns = new ArrayList<>();
  /** Last row created in each table; table i is at i - 1. */
  private static final List<Integer> ourLastRows = new ArrayList<>();
  private static final Map<Object, Long> ourObjectIds = new IdentityHashMap<>();
  private static final Map<Long, Map<Object, Integer>> ourObjectMaps = new HashMap<>();
  private static long ourLastObjectMap;

  private Callback() {
  }

  /**
   * The description is the table name, the column count, then each column's name and type id, one
   * per line. Returns the new table's index, counted from 1, or -1 for a malformed description.
   */
  public static synchronized int createEventTable(String probeClassName, String description) {
    final String[] lines = description.split("\n");
    final int count = Integer.parseInt(lines[1]);
    if (lines.length != 2 + 2 * count) {
      return -1;
    }
    final String[] names = new String[count];
    final String[] shown = new String[count];
    for (int k = 0; k < count; k++) {
      names[k] = lines[2 + 2 * k];
      shown[k] = names[k] + ":" + TYPE_NAMES[Integer.parseInt(lines[3 + 2 * k])];
    }
    ourColumns.add(names);
    ourLastRows.add(0);
    final int index = ourColumns.size();
    record("table " + index + " created for " + probeClassName + ": " + lines[0] + " " + Arrays.toString(shown));
    return index;
  }

  public static synchronized int createEventTableRow(int tableIndex) {
    final int row = ourLastRows.get(tableIndex - 1) + 1;
    ourLastRows.set(tableIndex - 1, row);
    record("table " + tableIndex + " row " + row + " created");
    return row;
  }

  /**
   * Closes the row, or with exceptionOnly marks it with the exception and leaves it open.
   */
  public static void closeEventTableRow(int tableIndex, int row, boolean exceptionOnly, String throwableInfo) {
    final String what = exceptionOnly ? " exception" : " closed";
    record("table " + tableIndex + " row " + row + what + (throwableInfo == null ? "" : ": " + throwableInfo));
  }

  public static void deleteEventTableRow(int tableIndex, int row) {
    record("table " + tableIndex + " row " + row + " deleted");
  }

  public static void setMinimumRecordedLastingEventTime(int tableIndex, int timeInMilliseconds) {
    record("table " + tableIndex + " records lasting events from " + timeInMilliseconds + " ms");
  }

  public static void setEventTableIntColumn(int tableIndex, int row, int column, int value) {
    setValue(tableIndex, row, column, value);
  }

  public static void setEventTableLongColumn(int tableIndex, int row, int column, long value) {
    setValue(tableIndex, row, column, value);
  }

  public static void setEventTableStringColumn(int tableIndex, int row, int column, String value) {
    setValue(tableIndex, row, column, value);
  }

  private static synchronized void setValue(int tableIndex, int row, int column, Object value) {
    record("table " + tableIndex + " row " + row + " " + ourColumns.get(tableIndex - 1)[column] + " = " + value);
  }

  /** Ids are counted from 1, one per object identity. */
  public static synchronized long objectGetId(Object object) {
    return ourObjectIds.computeIfAbsent(object, o -> ourObjectIds.size() + 1L);
  }

  public static synchronized long createObjectMap() {
    ourObjectMaps.put(++ourLastObjectMap, new IdentityHashMap<>());
    return ourLastObjectMap;
  }

  public static synchronized void deleteObjectMap(long mapId) {
    ourObjectMaps.remove(mapId);
  }

  /**
   * Returns the previous value, 0 when absent. With atomic, stores only when the previous value
   * equals compareTo. Storing 0 removes the key.
   */
  public static synchronized int objectMapPut(long mapId, Object key, int value, boolean atomic, int compareTo) {
    final Map<Object, Integer> map = ourObjectMaps.get(mapId);
    final int previous = map.getOrDefault(key, 0);
    if (!atomic || previous == compareTo) {
      if (value == 0) {
        map.remove(key);
      }
      else {
        map.put(key, value);
      }
    }
    return previous;
  }

  public static synchronized int objectMapGet(long mapId, Object key) {
    return ourObjectMaps.get(mapId).getOrDefault(key, 0);
  }

  /** The stand-in runs only while the profiled application does: always the live phase, 4. */
  public static int getPhase() {
    return 4;
  }

  public static boolean shouldSkipThread() {
    return Thread.currentThread().getName().startsWith("YJPAgent-");
  }

  public static void setCallCounterValue(int defaultValue, String maxDetail, long count, long maxNs, int sumNanos, long sumSeconds) {
    record("counter: count " + count + ", sum " + sumSeconds + " s " + sumNanos + " ns, max " + maxNs + " ns (" + maxDetail + "), default " + defaultValue);
  }

  public static void messageToTable(String tableName, String message, String description) {
    record("message to " + tableName + ": " + message + " (" + description + ")");
  }

  public static void warningToLogFile(String warning) {
    System.err.println("runtime warning: " + warning);
  }

  /** Windows process handles are read by the native agent only. */
  public static int getProcessId(long handle) {
    throw new UnsupportedOperationException("process handles are not read by the runtime stand-in");
  }

  public static void registerProbe(String probeClassName) {
    record("probe registered: " + probeClassName);
  }

  public static void unregisterProbe(String probeClassName) {
    record("probe unregistered: " + probeClassName);
  }

  public static void setProbeActivityMode(String probeClassName, int mode) {
    record("probe " + probeClassName + " mode " + mode);
  }

  private static void record(String event) {
    System.out.println(event);
  }
}
