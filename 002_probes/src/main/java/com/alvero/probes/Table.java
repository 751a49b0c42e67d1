/*
 * Describes one event table registered through Callback, created lazily the first time a method
 * needs its index. ensureCreated scans the concrete class's own Column fields by reflection,
 * builds a schema of standard columns chosen by the mask, then the foreign key, then user columns,
 * registers it and tells each user column its position. Row methods then pass the index to
 * Callback, skipping rows that shouldIgnoreRow rejects. A myIndex of 0 means the table is not yet
 * created.
 */
package com.alvero.probes;

import com.alvero.runtime.Callback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Table
{
  public static boolean shouldIgnoreRow(int row)
  {
    return ProbeConstants.shouldIgnoreRow(row);
  }

  /**
   * Static so constructors can check arguments inside super and this calls, before the instance
   * exists.
   */
  protected static <V> V checkParameter(V v, String message)
  {
    if (v == null) {
      throw new IllegalArgumentException(message);
    }
    return v;
  }

  /**
   * Flag bits for the mask: LASTING_EVENTS adds end time and exception columns, the other two add
   * thread and frame columns.
   */
  public static final long LASTING_EVENTS = 1;
  public static final long RECORD_THREAD = 1 << 5;
  public static final long RECORD_STACK_TRACE = 1 << 7;

  public static final long MASK_FOR_POINT_EVENTS = RECORD_THREAD | RECORD_STACK_TRACE;
  public static final long MASK_FOR_LASTING_EVENTS = MASK_FOR_POINT_EVENTS | LASTING_EVENTS;

  private final long myMask;
  @NotNull final Class<?> myProbeClass;
  private final String myName;
  private volatile int myIndex;
  protected ForeignKeyColumn myFKColumn;

  protected Table(@NotNull Class<?> probeClass, String name, long mask)
  {
    this(checkParameter(probeClass, "Parameter 1 must not be null"), null, name, mask);
  }

  /**
   * A parent table gives this table a foreign key column pointing at it, and the probe class is
   * taken from the parent.
   */
  protected Table(@NotNull Table parent, String name, long mask)
  {
    this(checkParameter(parent, "Parameter 1 must not be null").myProbeClass, parent, name, mask);
  }

  private Table(@NotNull Class<?> probeClass, @Nullable Table parent, String name, long mask)
  {
    if (probeClass == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("table name must not be null");
    }
    if (name.isEmpty()) {
      throw new IllegalArgumentException("table name must not be an empty string");
    }
    myProbeClass = probeClass;
    if (parent != null) {
      myFKColumn = new ForeignKeyColumn(parent);
    }
    myMask = mask;
    myName = name;
  }

  /**
   * Double-checked locking on the volatile myIndex: the unsynchronized read skips the lock once
   * created, and the second check inside stops two threads registering the table twice.
   */
  private void ensureCreated()
  {
    if (myIndex != 0) {
      // prevent unneeded synchronization with low probability
      return;
    }
    synchronized (this) {
      if (myIndex != 0) {
        // parallel thread might have created the table before we obtain the lock
        return;
      }
      // Only fields declared by the runtime class itself are scanned, not those of its
      // superclasses; the extra array slot holds the parent foreign key, placed first.
      final Field[] declaredFieldsArray = getClass().getDeclaredFields();
      final Column[] columns = new Column[declaredFieldsArray.length + 1];
      int count = 0;
      if (myFKColumn != null) {
        // add FK column first
        columns[count++] = myFKColumn;
      }
      for (Field field : declaredFieldsArray) {
        if (Column.class.isAssignableFrom(field.getType())) {
          final CallStatus callStatus = new CallStatus();
          final Column column = ReflectionUtil.getFieldValue(getClass(), this, field.getName(), callStatus);
          if (callStatus.failed()) {
            throw new RuntimeException(callStatus.toString());
          }
          if (column == null) {
            if (!acceptNullColumns()) {
              throw new RuntimeException("field must not be null: "+field.getName());
            }
          }
          else {
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
              throw new RuntimeException("column field must not be static: " + field.getName());
            }
            if (!(column instanceof IntColumn) &&
                !(column instanceof LongColumn) &&
                !(column instanceof StringColumn) &&
                !(column instanceof ClassNameColumn) &&
                !(column instanceof ObjectColumn) &&
                !(column instanceof ForeignKeyColumn)) {
              throw new RuntimeException("unsupported column class: " + column.getClass() + "; " + Column.class.getName() + " must not be subclassed by user");
            }
            // A foreign key field declared by the subclass is allowed only when no parent table
            // supplied one.
            if (column instanceof ForeignKeyColumn) {
              // we build the reference from the table which owns the key,
              // to another table which is being referred by means of the key
              if (myFKColumn != null) {
                throw new RuntimeException("table can have only one column of class " + column.getClass().getName());
              }
              myFKColumn = (ForeignKeyColumn)column;
            }
            columns[count++] = column;
          }
        }
      }
      final Column[] userColumns = new Column[count];
      System.arraycopy(columns, 0, userColumns, 0, count);
      final ColumnNameArrayList names = new ColumnNameArrayList();
      final StringBuilder sb = new StringBuilder();
      // With MASK_FOR_LASTING_EVENTS the standard columns are uptime_ns, uptime_ns.end,
      // exception_str, thread and frame, so standardCount is 5 and the first user column gets
      // position 5; mask 0 gives only uptime_ns and position 1.
      final boolean hasEnd = checkBit(myMask, LASTING_EVENTS);
      addColumn("uptime_ns", 1, names, sb);
      if (hasEnd) {
        addColumn("uptime_ns.end", 1, names, sb);
        addColumn("exception_str", 2, names, sb);
      }
      if (checkBit(myMask, RECORD_THREAD)) {
        addColumn("thread", 0, names, sb);
      }
      if (checkBit(myMask, RECORD_STACK_TRACE)) {
        addColumn("frame", 0, names, sb);
      }
      final int standardCount = names.getSize();
      for (Column column : userColumns) {
        addColumn(column.getName(), column.getTypeID(), names, sb);
      }
      // The schema text is the table name, the column count, then a name line and a type-number
      // line per column; -1 from Callback means registration failed.
      final int index = Callback.createEventTable(myProbeClass.getName(), myName + "\n" + names.getSize() + "\n" + sb);
      if (index == -1) {
        throw new RuntimeException("table creation failed");
      }
      for (int k=0; k<userColumns.length; k++) {
        final Column column = userColumns[k];
        column.assignToTable(index, k + standardCount);
      }
      // Written last, after every column is assigned, so a thread that sees a nonzero index finds
      // the columns ready.
      myIndex = index;
    }
  }

  public static final int NO_ROW = 0;

  protected boolean acceptNullColumns()
  {
    return false;
  }

  public final int createRow()
  {
    ensureCreated();
    return Callback.createEventTableRow(myIndex);
  }

  /**
   * Fills the foreign key with parentRow; an ignored parent row gives NO_ROW without creating a
   * row.
   */
  public final int createRow(int parentRow)
  {
    ensureCreated();
    if (myFKColumn == null) {
      throw new RuntimeException("cannot call createRow(int) for a table without " + ForeignKeyColumn.class.getName() + " column");
    }
    if (shouldIgnoreRow(parentRow)) {
      return NO_ROW;
    }
    final int row = createRow();
    myFKColumn.setValue(row, parentRow);
    return row;
  }

  public final void closeRow(int eventTableRow, @Nullable Throwable exception)
  {
    if (shouldIgnoreRow(eventTableRow)) {
      return;
    }
    // For example an IOException with message "x" becomes "java.io.IOException: x"; null when
    // there is no exception.
    final String throwableInfo = exception == null ? null : exception.getClass().getName() + ": " + exception.getMessage();
    ensureCreated();
    Callback.closeEventTableRow(myIndex, eventTableRow, false, throwableInfo);
  }

  /**
   * Same as closeRow but passes true as the third argument to Callback.closeEventTableRow.
   */
  public final void setEventTableRowException(int eventTableRow, @Nullable Throwable exception)
  {
    if (shouldIgnoreRow(eventTableRow)) {
      return;
    }
    final String throwableInfo = exception == null ? null : exception.getClass().getName() + ": " + exception.getMessage();
    ensureCreated();
    Callback.closeEventTableRow(myIndex, eventTableRow, true, throwableInfo);
  }

  public final void setMinimumRecordedLastingEventTime(int timeInMilliseconds)
  {
    ensureCreated();
    Callback.setMinimumRecordedLastingEventTime(myIndex, timeInMilliseconds);
  }

  private static void addColumn(String name, int columnType, ColumnNameArrayList names, StringBuilder sb)
  {
    names.add(name);
    sb.append(name).append('\n');
    sb.append(columnType).append('\n');
  }

  private static boolean checkBit(long mask, long bit)
  {
    return (mask & bit) != 0;
  }

  final int getIndex()
  {
    ensureCreated();
    return myIndex;
  }

  /**
   * Fixed list of up to 128 column names that rejects duplicates, so a user column named like a
   * standard column, such as thread, fails table creation.
   */
  private static final class ColumnNameArrayList
  {
    private final String[] myArray = new String[128];
    private int mySize;

    public void add(String name)
    {
      for (int j = 0; j < mySize; j++) {
        if (name.equals(myArray[j])) {
          throw new RuntimeException("column with this name already exists: "+name);
        }
      }
      if (mySize == myArray.length) {
        throw new RuntimeException("too many columns");
      }
      myArray[mySize++] = name;
    }

    public int getSize()
    {
      return mySize;
    }
  }

  public void deleteRow(int row)
  {
    // Ignored rows return before ensureCreated, so they never force the table to be created.
    if (shouldIgnoreRow(row)) {
      return;
    }
    ensureCreated();
    Callback.deleteEventTableRow(myIndex, row);
  }
}
