/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;

/** A runner that can add to the JVM parameters of a run that another part starts. */
public interface JvmPatchableProgramRunner<Settings extends RunnerSettings> extends ProgramRunner<Settings> {
  void patch(JavaParameters javaParameters, RunnerSettings settings, RunProfile runProfile, boolean beforeExecution) throws ExecutionException;
}
