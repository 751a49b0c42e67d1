package com.alvero.probes;

import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility to check whether {@code instanceof} would be matched for specified class names.
 * <p>
 * Loads all specified classes by name, without initialization, using classloader of the class being checked,
 * caches and reuses the check result.
 * <p>
 * Nonexisting classes are silently ignored.
 *
 */
public class ClassChecker {
  @NotNull
  private final String[] myClassNames;
  /**
   * Copy-on-write cache: writers publish a fresh copy. Reads lock too, since a weak map's read
   * drops collected keys. Weak keys let checked classes be unloaded.
   */
  private volatile @NotNull WeakHashMap<Class<?>, Integer> myClassMaskCache = new WeakHashMap<Class<?>, Integer>();

  public ClassChecker(@NotNull final String... classNames) {
    if (classNames.length == 0) {
      throw new IllegalArgumentException("Class name list is empty");
    }
    // Limited to 31 names so bit 31, the sign bit, is never set and a match mask stays positive.
    if (classNames.length > 31) {
      throw new IllegalArgumentException("Too many class names specified - cannot map to int mask");
    }
    myClassNames = classNames;
  }

  /**
   * @param object any java object
   * @return positive int mask if given object is instanceof some of configured classes. The index of set bit
   *         is index of matched class name in a list of class names used to construct ClassChecker.
   *         E.g. bits 0 and 2 are set when the first and third class names are matched.
   *         Returns {@code 0} when object is {@code null} or does not match any class.
   */
  public int getMask(@Nullable final Object object) {
    if (object == null) {
      return 0;
    }
    return getMaskImpl(object.getClass());
  }

  public boolean isAssignableFrom(@NotNull final Class<?> aClass) {
    return getMaskImpl(aClass) != 0;
  }

  public boolean accepts(@NotNull final Object object) {
    return getMask(object) != 0;
  }

  public boolean rejects(@NotNull final Object object) {
    return !accepts(object);
  }

  /**
   * Two threads may compute the same class concurrently; both results are equal, so the duplicate
   * write is harmless.
   */
  private int getMaskImpl(@NotNull final Class<?> aClass) {
    final Integer result;
    synchronized (this) {
      result = myClassMaskCache.get(aClass);
    }
    if (result != null) {
      return result;
    }
    int mask = 0;
    for (int i = 0; i < myClassNames.length; i++) {
      final String className = myClassNames[i];
      try {
        // Names are resolved through the checked class's own loader without initializing them, so
        // a class invisible to that loader simply yields no bit.
        if (Class.forName(className, false, aClass.getClassLoader()).isAssignableFrom(aClass)) {
          // Bit i marks the i-th class name; e.g. matches at indexes 0 and 2 give mask 5.
          mask |= 1 << i;
        }
      } catch (Throwable ignored) {
      }
    }
    synchronized (this) {
      // Copying under the lock keeps entries another writer added in between from being lost.
      final WeakHashMap<Class<?>, Integer> map = new WeakHashMap<Class<?>, Integer>(myClassMaskCache);
      map.put(aClass, mask);
      myClassMaskCache = map;
    }
    return mask;
  }
}
