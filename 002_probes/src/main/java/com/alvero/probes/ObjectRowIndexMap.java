package com.alvero.probes;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.NotNull;

/**
 * Maps objects to int values, using a native object map.
 *
 */
public final class ObjectRowIndexMap<Key> {
  private final long myMapID;

  public ObjectRowIndexMap() {
    myMapID = Callback.createObjectMap();
  }

  /**
   * The native map lives outside the Java heap and is released only here, when this object is
   * collected.
   */
  @Override
  protected void finalize() {
    try {
      super.finalize();
      Callback.deleteObjectMap(myMapID);
    } catch (Throwable throwable) {
      throw sneakyRethrow(throwable);
    }
  }

  public int put(@NotNull final Key key, final int rowIndex) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // Plain put; the comparison value 0 is unused when the atomic flag is false.
    return Callback.objectMapPut(myMapID, key, rowIndex, false, 0);
  }

  /**
   * Atomically puts {@code newValue} if the key is currently mapped to {@code compareTo}.
   *
   * @return whether the previous value was {@code compareTo}
   */
  public boolean putAtomic(@NotNull final Key key, final int newValue, final int compareTo) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // The callback returns the previous value, so equality with compareTo means the swap happened.
    return Callback.objectMapPut(myMapID, key, newValue, true, compareTo) == compareTo;
  }

  /**
   * Atomically puts {@code newValue} if the key is currently mapped to 0.
   */
  public boolean putFirst(@NotNull final Key key, final int newValue) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // 0 stands for an absent key, so this succeeds only for a key not yet present.
    return putAtomic(key, newValue, 0);
  }

  public int get(@NotNull final Key key) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    return Callback.objectMapGet(myMapID, key);
  }

  public boolean containsKey(@NotNull final Key key) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // Absent keys read as 0, which the table treats as an ignored row.
    return !Table.shouldIgnoreRow(get(key));
  }

  public int remove(@NotNull final Key key) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // Removal is storing 0, the same value an absent key reads as; the previous value is returned.
    return put(key, 0);
  }

  // rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyRethrow(final Throwable throwable) throws T {
    throw (T) throwable;
  }
}
