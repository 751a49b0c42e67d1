/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.GenericProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;

/** Runs Java configurations with the Run executor: executes the state and shows its tab. */
public class DefaultJavaProgramRunner extends GenericProgramRunner<RunnerSettings> {
  @Override
  public String getRunnerId() {
    return "Run";
  }

  @Override
  public boolean canRun(String executorId, RunProfile profile) {
    return "Run".equals(executorId) && profile instanceof ModuleRunProfile;
  }

  @Override
  protected RunContentDescriptor doExecute(RunProfileState state, ExecutionEnvironment environment) throws ExecutionException {
    final ExecutionResult result = state.execute(environment.getExecutor(), this);
    if (result == null) {
      return null;
    }
    return new RunContentBuilder(result, environment).showRunContent(environment.getContentToReuse());
  }
}
