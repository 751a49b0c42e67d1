/*
 * Resource table whose rows hold the resource's class name, the resource object and, when a column
 * name was given, a resource name; the second constructor makes it a child of another table
 * through a foreign key. Both pass mask 0, so uptime_ns is its only standard column.
 */
package com.alvero.probes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResourceTable<T> extends Table
{
  @Nullable private final StringColumn myOptionalName;
  private final ClassNameColumn myClass;
  private final ObjectColumn<T> myObjectID;

  public ResourceTable(@NotNull Class<?> probeClass, String eventTableName, @Nullable String optionalResourceNameColumnName)
  {
    super(checkParameter(probeClass, "Parameter 1 must not be null"), eventTableName, 0);
    myClass = new ClassNameColumn("Class");
    myObjectID = new ObjectColumn<T>("resource_object_id");
    myOptionalName = optionalResourceNameColumnName != null ? new StringColumn(optionalResourceNameColumnName) : null;
  }

  public ResourceTable(@NotNull Table parent, String eventTableName, @Nullable String optionalResourceNameColumnName)
  {
    super(checkParameter(parent, "Parameter 1 must not be null"), eventTableName, 0);
    myClass = new ClassNameColumn("Class");
    myObjectID = new ObjectColumn<T>("resource_object_id");
    myOptionalName = optionalResourceNameColumnName != null ? new StringColumn(optionalResourceNameColumnName) : null;
  }
  
  /**
   * True because myOptionalName is null when no name column was requested, and ensureCreated would
   * otherwise reject that null field.
   */
  @Override
  protected boolean acceptNullColumns()
  {
    return true;
  }
  
  public void setResourceObject(int resourceRow, @NotNull T resourceObject)
  {
    if (resourceObject == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    myClass.setValue(resourceRow, resourceObject.getClass());
    myObjectID.setValue(resourceRow, resourceObject);
  }

  public boolean hasResourceName()
  {
    return myOptionalName != null;
  }

  /**
   * Does nothing when the table has no name column.
   */
  public void setResourceName(int resourceRow, @Nullable String name)
  {
    if (myOptionalName != null) {
      myOptionalName.setValue(resourceRow, name);
    }
  }
}
