/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.ui;

/** The run tab shown for a started run. */
public class RunContentDescriptor {
  private final String myDisplayName;

  public RunContentDescriptor(String displayName) {
    myDisplayName = displayName;
  }

  public String getDisplayName() {
    return myDisplayName;
  }
}
