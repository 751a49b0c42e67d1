/*
 * Launches external-system run configurations under the profiler executor. Instead of patching a
 * Java command line, doExecute builds a scratch JavaParameters from the project JDK and lets
 * MyRunner.setupAgent append the agent option to it. It then hands the resulting VM parameter list
 * to the external system through the environment's user data before the run starts. Settings and
 * their editor are the same types that MyRunner uses.
 */
package com.alvero.ideaPlugin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.GenericProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemJdkUtil;
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemRunConfiguration;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyExternalSystemRunner extends GenericProgramRunner<MySettings> {

  private static final String RUNNER_ID = "AlveRoExternalSystemRunner";

  @NotNull
  @Override
  public String getRunnerId(){
    return RUNNER_ID;
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile){
    // Complements MyRunner.canRun, which rejects ExternalSystemRunConfiguration, so
    // external-system launches under this executor reach this runner and not MyRunner.
    return MyExecutor.EXECUTOR_ID.equals(executorId) && profile instanceof ExternalSystemRunConfiguration;
  }

  @Override
  @NotNull
  public MySettings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider){
    return new MySettings();
  }

  @Override
  @NotNull
  public SettingsEditor<MySettings> getSettingsEditor(Executor executor, RunConfiguration configuration){
    return new MySettingsEditor();
  }

  @Nullable
  @Override
  protected RunContentDescriptor doExecute(@NotNull RunProfileState state, @NotNull ExecutionEnvironment environment) throws ExecutionException{
    JavaParameters javaParameters = new JavaParameters();
    // The JDK is set because setupAgent reads the VM executable path from it to work out the Java
    // home; without a JDK that home stays null.
    Sdk sdk = ExternalSystemJdkUtil.getJdk(environment.getProject(), ExternalSystemJdkUtil.USE_PROJECT_JDK);
    javaParameters.setJdk(sdk);
    MyRunner.setupAgent(javaParameters, environment.getRunnerSettings(), environment.getRunProfile());
    // Stored before state.execute so that the agent VM parameters are already in place when the
    // task is started.
    environment.putUserData(ExternalSystemTaskExecutionSettings.JVM_AGENT_SETUP_KEY, javaParameters.getVMParametersList());

    ExecutionResult result = state.execute(environment.getExecutor(), this);
    // With a null result no run content is built and null goes back to the caller.
    if(result==null){
      return null;
    }
    return new RunContentBuilder(result, environment).showRunContent(environment.getContentToReuse());
  }
}
