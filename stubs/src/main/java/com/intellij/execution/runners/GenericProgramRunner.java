/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;

public abstract class GenericProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
  /** Runs the environment's state; the tab shown, if any, is reused by the next run. */
  @Override
  public void execute(ExecutionEnvironment environment) throws ExecutionException {
    // Synchronous here; IDEA starts the run through its execution manager.
    final RunProfileState state = environment.getState();
    if (state == null) {
      return;
    }
    final RunContentDescriptor descriptor = doExecute(state, environment);
    if (descriptor != null) {
      environment.setContentToReuse(descriptor);
    }
  }

  protected abstract RunContentDescriptor doExecute(RunProfileState state, ExecutionEnvironment environment) throws ExecutionException;
}
