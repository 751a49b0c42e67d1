/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;

/** A named configuration of a project. Its run starts no process here. */
public abstract class RunConfigurationBase implements RunConfiguration {
  private final Project myProject;
  private final String myName;

  protected RunConfigurationBase(Project project, String name) {
    myProject = project;
    myName = name;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public RunProfileState getState(Executor executor, ExecutionEnvironment environment) {
    // Abstract in IDEA; here an empty result, and no process starts.
    return (anExecutor, runner) -> new ExecutionResult() {
    };
  }
}
