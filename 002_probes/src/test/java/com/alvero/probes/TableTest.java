/*
 * Checks the lines a table prints. A table announces itself once with its schema, with the
 * built-in columns first, then an FK column when it has a parent, then its own column fields in
 * declaration order. Each row and value is printed with its row number, and rows are numbered from
 * 1. Anything given NO_ROW prints nothing, and columns or tables used wrongly throw.
 */
package com.alvero.probes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class TableTest {
  /**
   * A point-event table gets uptime_ns, thread and frame before its own Name column.
   */
  static final class Parent extends Table {
    final StringColumn myName = new StringColumn("Name");

    Parent() {
      super(TableTest.class, "Parent", MASK_FOR_POINT_EVENTS);
    }
  }

  static final class Child extends Table {
    final IntColumn myInt = new IntColumn("Int");
    final LongColumn myLong = new LongColumn("Long");
    final StringColumn myString = new StringColumn("String");
    final ClassNameColumn myClass = new ClassNameColumn("Class");
    final ObjectColumn<Object> myObject = new ObjectColumn<Object>("Object");

    Child(Table parent) {
      // Giving a parent adds the FK column, and the lasting-event mask adds the uptime_ns.end and
      // exception_str columns seen in the expected schema.
      super(parent, "Child", MASK_FOR_LASTING_EVENTS);
    }
  }

  @Test
  public void createsTheTableOnceAndHandsOnRowsAndValues() {
    final Parent parent = new Parent();
    final Child child = new Child(parent);
    final Object value = new Object();
    final java.util.List<String> lines = RuntimeOutput.of(() -> {
      // parent.createRow runs first, so the parent's created line comes before the child's.
      final int row = child.createRow(parent.createRow());
      child.myInt.setValue(row, 7);
      child.myLong.setValue(row, 8L);
      child.myString.setValue(row, "text");
      child.myClass.setValue(row, String.class);
      child.myObject.setValue(row, value);
      // This prints the "records lasting events from 5 ms" line.
      child.setMinimumRecordedLastingEventTime(5);
      child.setEventTableRowException(row, new IOException("denied"));
      child.closeRow(row, null);
      // Rows go on from 2, and deleteRow prints only a deleted line.
      child.deleteRow(child.createRow());
    });
    final String p = "table " + parent.getIndex(), c = "table " + child.getIndex();
    assertEquals(Arrays.asList(
      p + " created for com.alvero.probes.TableTest: Parent [uptime_ns:long, thread:int, frame:int, Name:string]",
      p + " row 1 created",
      c + " created for com.alvero.probes.TableTest: Child [uptime_ns:long, uptime_ns.end:long, exception_str:string, thread:int, frame:int, " +
        "FK:" + parent.getIndex() + ":fk, Int:int, Long:long, String:string, Class:class, Object:object]",
      c + " row 1 created", c + " row 1 FK:" + parent.getIndex() + " = 1",
      c + " row 1 Int = 7", c + " row 1 Long = 8", c + " row 1 String = text", c + " row 1 Class = java.lang.String",
      c + " row 1 Object = " + JVM.getPersistentObjectId(value),
      c + " records lasting events from 5 ms", c + " row 1 exception: java.io.IOException: denied", c + " row 1 closed",
      c + " row 2 created", c + " row 2 deleted"), lines);
  }

  @Test
  public void dropsIgnoredRows() {
    final Parent parent = new Parent();
    final Child child = new Child(parent);
    // getIndex is called before the capture, so any creation of the table prints nothing inside
    // it.
    child.getIndex();
    assertEquals(Arrays.asList(), RuntimeOutput.of(() -> {
      // createRow with a NO_ROW parent gives NO_ROW, and each setter, close and delete given
      // NO_ROW does nothing, as the shouldIgnoreRow check in StringColumn.setValue shows.
      assertEquals(Table.NO_ROW, child.createRow(Table.NO_ROW));
      child.myInt.setValue(Table.NO_ROW, 1);
      child.myLong.setValue(Table.NO_ROW, 1);
      child.myString.setValue(Table.NO_ROW, "a");
      child.myClass.setValue(Table.NO_ROW, String.class);
      child.myObject.setValue(Table.NO_ROW, "a");
      child.closeRow(Table.NO_ROW, null);
      child.setEventTableRowException(Table.NO_ROW, null);
      child.deleteRow(Table.NO_ROW);
    }));
  }

  @Test
  public void rejectsColumnsOutsideACreatedTableAndBadTables() {
    // A column that belongs to no created table fails its table check with IllegalStateException.
    assertThrows(IllegalStateException.class, () -> new IntColumn("Int").setValue(1, 1));
    assertThrows(IllegalStateException.class, () -> new ForeignKeyColumn(new Parent()).setValue(1, 1));
    // Parent has no parent table, so a createRow that gives a parent row is rejected.
    assertThrows(RuntimeException.class, () -> new Parent().createRow(1));
    // Two columns named Same make the table fail when its first row is created.
    assertThrows(RuntimeException.class, () -> new Table(TableTest.class, "Twice", 0) {
      final IntColumn myFirst = new IntColumn("Same");
      final LongColumn mySecond = new LongColumn("Same");
    }.createRow());
  }
}
