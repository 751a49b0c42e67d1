/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.application;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

/** A local Java application; its JVM would run on the project's JDK, and is not started here. */
public class ApplicationConfiguration extends RunConfigurationBase implements ModuleRunProfile {
  public ApplicationConfiguration(Project project, String name) {
    super(project, name);
  }

  @Override
  public RunProfileState getState(Executor executor, ExecutionEnvironment environment) {
    final JavaParameters parameters = new JavaParameters();
    parameters.setJdk(((ProjectImpl)getProject()).getSdk());
    return new JavaCommandLineState(parameters);
  }

  private static final class JavaCommandLineState implements RunProfileState, JavaCommandLine {
    private final JavaParameters myParameters;

    JavaCommandLineState(JavaParameters parameters) {
      myParameters = parameters;
    }

    @Override
    public JavaParameters getJavaParameters() {
      return myParameters;
    }

    /**
     * Starts no process and returns an empty result, unlike IDEA, where this state launches the
     * application's JVM.
     */
    @Override
    public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) {
      return new ExecutionResult() {
      };
    }
  }
}
