/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.pom;

public interface Navigatable {
  /** Opens the element in the editor. */
  void navigate(boolean requestFocus);
}
