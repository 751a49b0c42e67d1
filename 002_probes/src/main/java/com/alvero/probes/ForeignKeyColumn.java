package com.alvero.probes;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a row of the parent table.
 */
public final class ForeignKeyColumn extends Column {
  @NotNull private final Table myParent;

  public ForeignKeyColumn(@NotNull Table parent) {
    // The name passed up is a placeholder; getName builds the real one.
    super("FK");
    if (parent == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    myParent = parent;
  }

  /**
   * The name carries the index of the parent table, so that the runtime can tell which table the
   * key refers to; the parent table is created first if need be.
   */
  @NotNull
  @Override
  public String getName() {
    // Built on each call: a parent at index 2 gives FK:2.
    return "FK:" + myParent.getIndex();
  }

  public void setValue(int row, int parentRow) {
    if (Table.shouldIgnoreRow(row)) {
      return;
    }
    checkTable();
    // parentRow is passed on as given; it is not checked against the parent table here.
    Callback.setEventTableIntColumn(myTableIndex, row, myIndex, parentRow);
  }

  @Override
  int getTypeID() {
    return 4;
  }
}
