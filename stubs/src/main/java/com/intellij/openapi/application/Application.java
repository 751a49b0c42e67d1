/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.application;

public interface Application {
  <T> T getService(Class<T> serviceClass);

  /** Runs the task later on the UI thread. */
  void invokeLater(Runnable runnable);
}
