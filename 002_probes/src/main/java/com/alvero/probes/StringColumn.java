/*
 * A string column that passes each value to the runtime Callback with its table index, row and
 * column index. It skips ignored rows, and its type ID of 2 marks it as the string kind.
 */
package com.alvero.probes;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.Nullable;

public final class StringColumn extends Column {
  public StringColumn(String name) {
    super(name);
  }

  public void setValue(int row, @Nullable String value) {
    if (Table.shouldIgnoreRow(row)) {
      return;
    }
    checkTable();
    Callback.setEventTableStringColumn(myTableIndex, row, myIndex, value);
  }

  @Override
  int getTypeID() {
    return 2;
  }
}
