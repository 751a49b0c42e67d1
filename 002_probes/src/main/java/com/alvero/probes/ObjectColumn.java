/*
 * Table column that stores each object as a long identity from the native callback, with null as
 * 0, written into a long cell of the owning table.
 */
package com.alvero.probes;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.Nullable;

public final class ObjectColumn<T> extends Column {
  public ObjectColumn(String name) {
    super(name);
  }

  public void setValue(int row, @Nullable T value) {
    if (Table.shouldIgnoreRow(row)) {
      return;
    }
    checkTable();
    final long objectIdentity = value == null ? 0L : Callback.objectGetId(value);
    Callback.setEventTableLongColumn(myTableIndex, row, myIndex, objectIdentity);
  }

  @Override
  int getTypeID() {
    // object column type
    return 5;
  }
}
