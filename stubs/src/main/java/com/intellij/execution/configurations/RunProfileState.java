/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ProgramRunner;

public interface RunProfileState {
  /** Starts the run; null when nothing was started. */
  ExecutionResult execute(Executor executor, ProgramRunner<?> runner) throws ExecutionException;
}
