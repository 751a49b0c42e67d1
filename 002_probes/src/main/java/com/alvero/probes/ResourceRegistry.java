/*
 * Records the life of resource objects of type T as rows of a resource event table, with Open and
 * Close event tables that point at a resource row through a foreign key. Opening is split in two:
 * openOnEnterImpl reserves a resource row and an Open row and packs both into one long id, and
 * openOnExitImpl unpacks them, maps the object to its row, links it to the parent registry's row
 * and closes the Open row. closeOnEnter and closeOnExit bracket a Close row. getOrCreate makes a
 * resource row on demand for objects first met at close or alias time.
 */
package com.alvero.probes;

import com.alvero.am.e;
import com.alvero.runtime.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ResourceRegistry<T, P>
{
  /**
   * Object-to-row map shared by the open path, getOrCreate and mapAlias, so several aliases may
   * point at one row; getOrCreate treats a Table.NO_ROW lookup as unmapped.
   */
  @NotNull private final ObjectRowIndexMap<T> myResource2Row = new ObjectRowIndexMap<T>();
  @NotNull private final ObjectSet<T> myClosedResources = new ObjectSet<T>();

  @Nullable private final ResourceRegistry<P, ?> myParent;

  private final ResourceTable<T> myResourceTable;
  private final Table myOpenTable;
  private final Table myCloseTable;

  @NotNull final Class<?> myProbeClass;

  protected ResourceRegistry(@NotNull Class<?> probeClass, @Nullable ResourceRegistry<P,?> parent, @NotNull String eventTableName, @Nullable String optionalResourceNameColumnName)
  {
    if (probeClass == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (eventTableName == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    myProbeClass = probeClass;
    myParent = parent;
    // With a parent registry, the resource table becomes a child of the parent's resource table,
    // so each resource row carries a foreign key to its parent resource row.
    if (myParent != null) {
      myResourceTable = new ResourceTable<T>(myParent.myResourceTable, eventTableName, optionalResourceNameColumnName);
    } else {
      myResourceTable = new ResourceTable<T>(probeClass, eventTableName, optionalResourceNameColumnName);
    }
    // The empty anonymous subclasses declare no fields, so ensureCreated finds no user columns and
    // the foreign key to the resource table is their only column beside the standard lasting-event
    // ones.
    myOpenTable = new Table(myResourceTable, "Open", Table.MASK_FOR_LASTING_EVENTS) { };
    myCloseTable = new Table(myResourceTable, "Close", Table.MASK_FOR_LASTING_EVENTS) { };
  }

  protected final long openOnEnterImpl()
  {
    final int resourceRow = myResourceTable.createRow();
    if (Table.shouldIgnoreRow(resourceRow)) {
      return 0;
    }
    // If the Open row is ignored, the resource row already made is deleted so it is not left
    // behind; both failures return 0, which getOpenRow and getResourceRow split into two zero
    // rows.
    final int openRow = myOpenTable.createRow();
    if (Table.shouldIgnoreRow(openRow)) {
      myResourceTable.deleteRow(resourceRow);
      return 0;
    }
    return composeResourceID(openRow, resourceRow);
  }

  protected int openOnExitImpl(long id, @Nullable String resourceName, @Nullable T resourceObject, @Nullable P parentResourceObject, @Nullable Throwable exception, @NotNull FailedEventPolicy failedEventPolicy)
  {
    if (failedEventPolicy == null) {
      throw new IllegalArgumentException("Parameter 6 must not be null");
    }
    final boolean isNullParentObject = parentResourceObject == null;
    if (isNullParentObject != (myParent == null)) {
      e.ayl();
    }
    // Order matters below: a null object drops both rows before anything is mapped, and the map
    // entry is made before the parent is looked up, so the parent failure path must remove it
    // again.
    final int openRow = getOpenRow(id);
    final int resourceRow = getResourceRow(id);
    if (resourceObject == null) {
      myOpenTable.deleteRow(openRow);
      myResourceTable.deleteRow(resourceRow);
      return Table.NO_ROW;
    }
    if (Table.shouldIgnoreRow(resourceRow)) {
      return Table.NO_ROW;
    }
    if (!myResource2Row.putFirst(resourceObject, resourceRow)) {
      myOpenTable.deleteRow(openRow);
      myResourceTable.deleteRow(resourceRow);
      return Table.NO_ROW;
    }
    if (exception != null) {
      // we did fail to open the resource, i.e. the exception was thrown from
      // the method which created the resource (e.g. a constructor)
      myClosedResources.add(resourceObject);
    }
    // With DISCARD a failed open leaves no Open or resource row; with any other policy the rows
    // are kept and the exception is written when the Open row is closed.
    if (exception != null && failedEventPolicy == FailedEventPolicy.DISCARD) {
      myOpenTable.deleteRow(openRow);
      myResourceTable.deleteRow(resourceRow);
      return Table.NO_ROW;
    }
    if (myParent != null) {
      // the parent exists
      final int parentRow = myParent.getOrCreate(parentResourceObject);
      // Undoes the map entry as well as both rows, so a later getOrCreate for this object starts
      // afresh.
      if (parentRow == Table.NO_ROW) {
        Callback.warningToLogFile("cannot get row:\n  resource: "+resourceObject+"\n  parent resource: "+parentResourceObject);
        myResource2Row.remove(resourceObject);
        myOpenTable.deleteRow(openRow);
        myResourceTable.deleteRow(resourceRow);
        return Table.NO_ROW;
      }
      myResourceTable.myFKColumn.setValue(resourceRow, parentRow);
    }
    myResourceTable.setResourceObject(resourceRow, resourceObject);
    if (myResourceTable.hasResourceName()) {
      myResourceTable.setResourceName(resourceRow, getResourceName(resourceName, resourceObject));
    }
    myOpenTable.myFKColumn.setValue(openRow, resourceRow);
    myOpenTable.closeRow(openRow, exception);
    return resourceRow;
  }

  /**
   * Returns the Close row to hand to closeOnExit, or Table.NO_ROW when the row is ignored,
   * addFirst returns false, or no resource row can be found or made.
   */
  public int closeOnEnter(@NotNull T resourceObject)
  {
    if (resourceObject == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    final int closeRow = myCloseTable.createRow();
    if (Table.shouldIgnoreRow(closeRow)) {
      return Table.NO_ROW;
    }
    if (!myClosedResources.addFirst(resourceObject)) {
      myCloseTable.deleteRow(closeRow);
      return Table.NO_ROW;
    }
    int resourceRow = getOrCreate(resourceObject);
    if (Table.shouldIgnoreRow(resourceRow)) {
      myCloseTable.deleteRow(closeRow);
      return Table.NO_ROW;
    }
    myCloseTable.myFKColumn.setValue(closeRow, resourceRow);
    return closeRow;
  }

  public void closeOnExit(int closeRow, @Nullable Throwable exception)
  {
    myCloseTable.closeRow(closeRow, exception);
  }

  public void setOpenException(int row, @Nullable Throwable exception)
  {
    myOpenTable.setEventTableRowException(row, exception);
  }

  @NotNull
  public ResourceTable<T> getResourceTable()
  {
    return myResourceTable;
  }
  
  @Nullable
  protected P retrieveParent(@NotNull T resourceObject)
  {
    if (resourceObject == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    return null;
  }
  
  public int get(T resourceObject)
  {
    return myResource2Row.get(resourceObject);
  }

  /**
   * Returns the mapped row, or builds one as if an open had just ended without exception under
   * DISCARD. The synthetic id holds Table.NO_ROW as Open row and a fresh resource row: with
   * resource row 7 it is 0x0000000700000000, so getOpenRow gives 0 and getResourceRow gives 7.
   */
  public int getOrCreate(T resourceObject)
  {
    final int row = myResource2Row.get(resourceObject);
    if (row != Table.NO_ROW) {
      return row;
    }
    P parentResourceObject = null;
    if (myParent != null) {
      try {
        parentResourceObject = retrieveParent(resourceObject);
      } catch (Throwable t) {
        // protection from bad resources and bad user implementations
      }
      if (parentResourceObject == null) {
        return Table.NO_ROW;
      }
      myParent.getOrCreate(parentResourceObject);
    }
    return openOnExitImpl(composeResourceID(Table.NO_ROW, myResourceTable.createRow()), null, resourceObject, parentResourceObject, null, FailedEventPolicy.DISCARD);
  }
  
  @Nullable
  private String getResourceName(@Nullable String nameSupplied, @NotNull T resourceObject)
  {
    if (resourceObject == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    if (nameSupplied != null) {
      return nameSupplied;
    }
    String name = null;
    try {
      name = retrieveResourceName(resourceObject);
    } catch (Throwable t) {
      // protection from bad resources and bad user implementations
    }
    return name;
  }
  
  @Nullable
  protected String retrieveResourceName(@NotNull T resourceObject)
  {
    if (resourceObject == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    return null;
  }
  
  /**
   * Both objects then resolve to the same row through get and getOrCreate; null arguments or an
   * ignored row leave the map untouched.
   */
  public void mapAlias(@Nullable T registeredResourceObject, @Nullable T resourceAlias)
  {
    if (registeredResourceObject == null || resourceAlias == null) {
      return;
    }
    final int resourceRow = getOrCreate(registeredResourceObject);
    if (Table.shouldIgnoreRow(resourceRow)) {
      return;
    }
    myResource2Row.putFirst(resourceAlias, resourceRow);
  }

  private static long composeResourceID(int openRow, int resourceRow)
  {
    // Masking keeps a negative open row from sign-extending over the high half; openRow 5 and
    // resourceRow 3 give 0x0000000300000005.
    long resourceID = openRow & 0xFFFFFFFFL;
    resourceID |= ((long)resourceRow << 32L);
    return resourceID;
  }

  public static int getOpenRow(long resourceID)
  {
    return (int)resourceID;
  }

  private static int getResourceRow(long resourceID)
  {
    // The shift moves the high half down and the cast drops the rest, so a resource row comes back
    // unchanged even when negative.
    return (int)(resourceID >> 32);
  }
}
