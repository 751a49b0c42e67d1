/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
