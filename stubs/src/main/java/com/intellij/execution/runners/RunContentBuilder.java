/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.ui.RunContentDescriptor;

/** Shows a run's tab, named after its profile; no window is opened here. */
public class RunContentBuilder {
  private final ExecutionEnvironment myEnvironment;

  public RunContentBuilder(ExecutionResult result, ExecutionEnvironment environment) {
    myEnvironment = environment;
  }

  public RunContentDescriptor showRunContent(RunContentDescriptor reuseContent) {
    return new RunContentDescriptor(myEnvironment.getRunProfile().getName());
  }
}
