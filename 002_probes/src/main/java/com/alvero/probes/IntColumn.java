/*
 * Records int values through the runtime callback. Rows that Table.shouldIgnoreRow rejects are
 * skipped, and setValueIfPositive also drops zero and negative values.
 */
package com.alvero.probes;

import com.alvero.runtime.Callback;

public final class IntColumn extends Column {
  public IntColumn(String name) {
    super(name);
  }

  public void setValue(int row, int value) {
    if (Table.shouldIgnoreRow(row)) {
      return;
    }
    checkTable();
    Callback.setEventTableIntColumn(myTableIndex, row, myIndex, value);
  }

  public void setValueIfPositive(int row, int value) {
    if (value > 0) {
      setValue(row, value);
    }
  }

  @Override
  int getTypeID() {
    return 0;
  }
}
