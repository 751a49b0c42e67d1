package com.alvero.probes;

import org.jetbrains.annotations.NotNull;

/**
 * A column of a {@link Table}; it learns its table and position when the table is created.
 */
public abstract class Column {
  @NotNull private final String myName;
  /**
   * Both stay 0 until assignToTable runs, and checkTable relies on that.
   */
  int myTableIndex;
  int myIndex;

  Column(@NotNull String name) {
    // Checked by hand, since the annotation enforces nothing at run time.
    if (name == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  abstract int getTypeID();

  final void assignToTable(int tableIndex, int index) {
    myTableIndex = tableIndex;
    myIndex = index;
  }

  /**
   * Values can be set only once the table that holds the column is created.
   */
  final void checkTable() {
    // Table index 0 means unassigned, so a created table must never be given index 0.
    if (myTableIndex == 0) {
      throw new IllegalStateException("column " + myName + " belongs to no created table");
    }
  }
}
