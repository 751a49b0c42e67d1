package com.alvero.probes;

import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Creates and stores values on demand for any argument objects.
 *
 */
public abstract class LazyMap<K, V> {
  private final WeakHashMap<K, V> myObject2Value = new WeakHashMap<K, V>();

  @NotNull
  protected abstract V calculateValue(@NotNull K key);

  /**
   * Returns (and once caches) value for the given {@code Object}.
   */
  @NotNull
  public V get(@NotNull final K o) {
    if (o == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    V value;
    // Lookup and store lock separately, so two threads may both compute a value for the same key;
    // the later store wins.
    synchronized (this) {
      value = myObject2Value.get(o);
    }
    if (value != null) {
      return value;
    }
    // Computed outside any lock so a slow calculation does not block other lookups.
    value = calculateValue(o);
    synchronized (this) {
      myObject2Value.put(o, value);
    }
    if (value == null) {
      throw new IllegalStateException("Method must not return null");
    }
    return value;
  }
}
