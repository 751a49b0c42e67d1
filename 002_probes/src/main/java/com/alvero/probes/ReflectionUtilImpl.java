/*
 * Looks up methods and fields by name, starting at the given class and climbing through
 * getSuperclass, and takes the first match it can use. Interfaces are never searched. The three
 * callMethod0 overloads and callMethod1 all go through call, and the field accessors all go
 * through findField. Each public method catches every Throwable and passes it to fail, so a caller
 * sees a failure only through the optional status and gets back null or 0.
 */
package com.alvero.probes;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds methods and fields on a type or its superclasses, whatever their access. A failure is
 * recorded in the status when one is given and gives null, or 0 for a primitive.
 */
final class ReflectionUtilImpl {
  private ReflectionUtilImpl() {
  }

  @Nullable
  static Object callMethod0(@NotNull Class<?> type, @Nullable Object object, @NotNull String name, @Nullable CallStatus status) {
    // The lookup class and the receiver are passed separately, so a static method can be called
    // with a null object, or the search can start above the object's runtime class.
    return call(type, object, name, 0, null, status);
  }

  @Nullable
  static Object callMethod0(@NotNull Object object, @NotNull String name, @Nullable CallStatus status) {
    // The search starts at the runtime class, so a matching no-argument method in a subclass is
    // found before one of the same name in a superclass.
    return call(object.getClass(), object, name, 0, null, status);
  }

  @Nullable
  static Object callMethod0(@NotNull Object object, @NotNull String name) {
    return call(object.getClass(), object, name, 0, null, null);
  }

  @Nullable
  static Object callMethod1(@NotNull Class<?> type, @Nullable Object object, @NotNull String name, @Nullable Object arg, @Nullable CallStatus status) {
    return call(type, object, name, 1, arg, status);
  }

  @Nullable
  static Object getFieldValue(@NotNull Class<?> type, @Nullable Object object, @NotNull String name, @Nullable CallStatus status) {
    try {
      // Two failures land in the catch here: findField throws NoSuchFieldException when no class
      // in the chain declares the name, and Field.get throws when an instance field is read with a
      // null object.
      return findField(type, name).get(object);
    } catch (Throwable throwable) {
      fail(status, throwable);
      return null;
    }
  }

  static void setFieldObjectValue(@NotNull Class<?> type, @Nullable Object object, @NotNull String name, @Nullable Object value, @Nullable CallStatus status) {
    try {
      findField(type, name).set(object, value);
    } catch (Throwable throwable) {
      fail(status, throwable);
    }
  }

  /**
   * Widens any primitive field to long: a boolean gives 1 or 0, a char its code.
   */
  static long getFieldPrimValue(@NotNull Class<?> type, @Nullable Object object, @NotNull String name, @Nullable CallStatus status) {
    try {
      final Field field = findField(type, name);
      // A reference field is rejected here rather than cast, so the catch records an
      // IllegalArgumentException and the method returns 0.
      if (!field.getType().isPrimitive()) {
        throw new IllegalArgumentException("field is not primitive: " + name);
      }
      final Object value = field.get(object);
      // Field.get boxes the primitive, and Boolean and Character are not Numbers, so they need
      // their own branches before the cast below; 'A', for example, gives 65.
      if (value instanceof Boolean) {
        return (Boolean)value ? 1 : 0;
      }
      if (value instanceof Character) {
        return (Character)value;
      }
      // Every other primitive box is a Number; longValue truncates a float or double toward zero,
      // so 2.9 gives 2.
      return ((Number)value).longValue();
    } catch (Throwable throwable) {
      fail(status, throwable);
      return 0;
    }
  }

  /**
   * A method that can't be made accessible, such as one of a JDK class that is not open, is looked
   * for again in the superclasses, where a public declaration of it may be called.
   */
  @Nullable
  private static Object call(@NotNull Class<?> type, @Nullable Object object, @NotNull String name, int argCount, @Nullable Object arg, @Nullable CallStatus status) {
    try {
      for (Class<?> aClass = type; aClass != null; aClass = aClass.getSuperclass()) {
        for (Method method : aClass.getDeclaredMethods()) {
          if (method.getName().equals(name) && method.getParameterCount() == argCount &&
              (argCount == 0 || accepts(method.getParameterTypes()[0], arg)) && method.trySetAccessible()) {
            return argCount == 0 ? method.invoke(object) : method.invoke(object, arg);
          }
        }
      }
      // Reached when no class yields a callable match, which includes an arg that fits no
      // parameter, such as a String passed for an int.
      throw new NoSuchMethodException(type.getName() + "." + name);
    } catch (InvocationTargetException e) {
      // The method's own exception is unwrapped, so the status holds what the method threw rather
      // than the reflective wrapper.
      fail(status, e.getCause());
    } catch (Throwable throwable) {
      fail(status, throwable);
    }
    return null;
  }

  private static boolean accepts(@NotNull Class<?> parameterType, @Nullable Object arg) {
    if (arg == null) {
      // A null argument can go to any reference parameter but never to a primitive one.
      return !parameterType.isPrimitive();
    }
    // wrap turns a primitive parameter type into its box, so an Integer is accepted for an int
    // parameter; there is no widening, so an Integer is not accepted for a long parameter.
    return MethodType.methodType(parameterType).wrap().returnType().isInstance(arg);
  }

  @NotNull
  private static Field findField(@NotNull Class<?> type, @NotNull String name) throws NoSuchFieldException {
    for (Class<?> aClass = type; aClass != null; aClass = aClass.getSuperclass()) {
      for (Field field : aClass.getDeclaredFields()) {
        if (field.getName().equals(name)) {
          // Unlike trySetAccessible in call, setAccessible throws when the field can't be opened,
          // so the lookup fails here instead of going on to superclasses.
          field.setAccessible(true);
          return field;
        }
      }
    }
    throw new NoSuchFieldException(type.getName() + "." + name);
  }

  private static void fail(@Nullable CallStatus status, Throwable throwable) {
    // With no status the failure is dropped, and the caller sees only the null or 0.
    if (status != null) {
      status.fail(throwable);
    }
  }
}
