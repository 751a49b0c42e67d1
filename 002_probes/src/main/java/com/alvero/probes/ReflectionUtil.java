/*
 * Public reflection entry points: each method rejects a null class, object or name with an
 * IllegalArgumentException giving the parameter's position, then hands the arguments to
 * ReflectionUtilImpl, which does the lookup, call or field access. Overloads differ in whether the
 * owner class is passed explicitly or taken from the instance, and in whether a CallStatus is
 * supplied.
 */
package com.alvero.probes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectionUtil {
  /**
   * JVM type descriptors in class-file form, e.g. "Ljava/lang/Object;" for java.lang.Object, plus
   * a separator; this class's own methods do not use them.
   */
  public static final String SIG_SEP = ":";
  public static final String OBJECT_SIG = "Ljava/lang/Object;";
  public static final String STRING_SIG = "Ljava/lang/String;";

  /**
   * Resolves the no-argument method through the passed type rather than object's runtime class;
   * object is the receiver and is not null-checked here.
   */
  @Nullable
  public static Object callMethod0(@NotNull final Class<?> type, @Nullable final Object object, @NotNull final String name, @Nullable CallStatus status) {
    if (type == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    return ReflectionUtilImpl.callMethod0(type, object, name, status);
  }

  @Nullable
  public static Object callMethod0(@NotNull final Object object, @NotNull final String name, @Nullable CallStatus status) {
    if (object == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    return ReflectionUtilImpl.callMethod0(object, name, status);
  }

  /**
   * Status-free form: it calls a separate implementation overload rather than passing null, so its
   * failure handling is decided there.
   */
  @Nullable
  public static Object callMethod0(@NotNull final Object object, @NotNull final String name) {
    if (object == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    return ReflectionUtilImpl.callMethod0(object, name);
  }

  /**
   * One-argument form of the type-based call; arg is passed through as is and may be null.
   */
  @Nullable
  public static Object callMethod1(@NotNull final Class<?> type, @Nullable final Object object, @NotNull final String name, @Nullable final Object arg, @Nullable CallStatus status) {
    if (type == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    return ReflectionUtilImpl.callMethod1(type, object, name, arg, status);
  }

  /**
   * Returns value of object field with specified name, using class of the given instance.
   */
  @Nullable
  public static <T> T getFieldValue(@NotNull final Object object, @NotNull final String name) {
    if (object == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    // The cast to T is unchecked, so a wrong T is not caught here and surfaces as a
    // ClassCastException where the caller uses the result.
    return (T) ReflectionUtilImpl.getFieldValue(object.getClass(), object, name, null);
  }

  /**
   * Returns value of object field with specified name.
   */
  @Nullable
  public static <T> T getFieldValue(@NotNull final Class<?> type, @Nullable final Object object, @NotNull final String name, @Nullable CallStatus status) {
    if (type == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    // Resolving through the passed type lets the caller pick the owner class instead of object's
    // runtime class.
    return (T) ReflectionUtilImpl.getFieldValue(type, object, name, status);
  }

  /**
   * Returns value of object field with specified name.
   */
  @Nullable
  public static <T> T getFieldValue(@NotNull final Class<?> type, @Nullable final Object object, @NotNull final String name) {
    if (type == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    return (T) ReflectionUtilImpl.getFieldValue(type, object, name, null);
  }

  public static void setFieldObjectValue(@NotNull final Class<?> type,
                                         @Nullable final Object object,
                                         @NotNull final String name,
                                         @Nullable final Object value) {
    if (type == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    ReflectionUtilImpl.setFieldObjectValue(type, object, name, value, null);
  }

  /**
   * Returns value of primitive field with specified name, of given owner class.
   * @param object object containing field
   * @return long value of the primitive field
   */
  public static long getFieldPrimValue(@NotNull final Class<?> type, @Nullable final Object object, @NotNull final String name) {
    if (type == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 3 must not be null");
    }
    // The field's value comes back as a long, which callers narrow as needed: PidUtil, for
    // instance, casts it to int.
    return ReflectionUtilImpl.getFieldPrimValue(type, object, name, null);
  }

  /**
   * Returns long value of primitive field, using class of the given object instance.
   */
  public static long getFieldPrimValue(@NotNull final Object object, @NotNull final String name) {
    if (object == null) {
      throw new IllegalArgumentException("Parameter 1 must not be null");
    }
    if (name == null) {
      throw new IllegalArgumentException("Parameter 2 must not be null");
    }
    // Uses object.getClass() as the owner, so the lookup depends on the runtime class, not the
    // static type the caller holds.
    return ReflectionUtilImpl.getFieldPrimValue(object.getClass(), object, name, null);
  }
}
