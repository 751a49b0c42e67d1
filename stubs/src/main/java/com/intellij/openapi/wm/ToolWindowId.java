/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.wm;

public interface ToolWindowId {
  String RUN = "Run";
}
