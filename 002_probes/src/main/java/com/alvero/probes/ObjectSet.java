/*
 * Set of objects that marks each member by mapping it to -1 in a private native-backed
 * ObjectRowIndexMap.
 */
package com.alvero.probes;

import org.jetbrains.annotations.NotNull;

/**
 * A set of Objects implemented on top of {@link ObjectRowIndexMap}.
 *
 */
public final class ObjectSet<Key> {
  private final static int CONTAINS_VALUE = -1;
  private final ObjectRowIndexMap<Key> myMap = new ObjectRowIndexMap<Key>();

  public void add(@NotNull final Key key) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    myMap.put(key, CONTAINS_VALUE);
  }

  public boolean addFirst(@NotNull final Key key) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    // Succeeds only when the key's current value is 0, so a key already added returns false. Of
    // two concurrent addFirst calls for one key, at most one returns true.
    return myMap.putFirst(key, CONTAINS_VALUE);
  }

  public boolean contains(@NotNull final Key key) {
    if (key == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    return myMap.get(key) == CONTAINS_VALUE;
  }
}
