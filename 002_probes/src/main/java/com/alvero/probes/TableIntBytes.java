/*
 * Child table of a registry's resource table with one integer Bytes column. The constructor forces
 * creation only after myColumn is set, because ensureCreated reads it by reflection and rejects a
 * null column.
 */
package com.alvero.probes;

import org.jetbrains.annotations.NotNull;

public class TableIntBytes extends Table
{
  private final IntColumn myColumn;

  public TableIntBytes(@NotNull ResourceRegistry<?, ?> parentTable, @NotNull String eventTableName, long mask)
  {
    super(checkParameter(parentTable, "Parameter 1 must not be null").getResourceTable(), checkParameter(eventTableName, "Parameter 2 must not be null"), mask);
    myColumn = new IntColumn("Bytes");
    getIndex(); // forces table creation
  }

  public final void setBytes(int row, int value)
  {
    myColumn.setValueIfPositive(row, value);
  }
}
