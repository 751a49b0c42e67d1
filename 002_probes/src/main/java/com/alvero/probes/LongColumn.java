/*
 * Records long values through the runtime callback. Rows that Table.shouldIgnoreRow rejects are
 * skipped, and setValueIfPositive also drops zero and negative values.
 */
package com.alvero.probes;

import com.alvero.runtime.Callback;

public final class LongColumn extends Column {
  public LongColumn(String name) {
    super(name);
  }

  public void setValue(int row, long value) {
    if (Table.shouldIgnoreRow(row)) {
      return;
    }
    checkTable();
    Callback.setEventTableLongColumn(myTableIndex, row, myIndex, value);
  }

  public void setValueIfPositive(int row, long value) {
    if (value > 0) {
      setValue(row, value);
    }
  }

  @Override
  int getTypeID() {
    return 1;
  }
}
