/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.ide;

public interface AppLifecycleListener {
  void appStarted();
}
