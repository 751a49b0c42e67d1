package com.alvero.probes;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.Nullable;

public final class ClassNameColumn extends Column {
  public ClassNameColumn(String name) {
    super(name);
  }

  /**
   * Records the class's name; a null class is stored as null.
   */
  public void setValue(int row, @Nullable Class<?> value) {
    // Row 0 is dropped silently, before the table check, so it never throws.
    if (Table.shouldIgnoreRow(row)) {
      return;
    }
    checkTable();
    // Stores the binary name from getName, such as p.Shop$Cart.
    Callback.setEventTableStringColumn(myTableIndex, row, myIndex, value == null ? null : value.getName());
  }

  @Override
  int getTypeID() {
    return 3;
  }
}
