/*
 * Runs Java module configurations with the profiler agent attached. Both doExecute and patch go
 * through setupAgent. setupAgent checks preconditions, works out the Java home from the run's JDK
 * and builds agent options from the configuration's MySettings. It then appends one VM parameter
 * carrying those options, the project name, the configuration name and the port from MyService.
 * The launch itself is left to the IDE's default Java runner.
 */
package com.alvero.ideaPlugin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.impl.DefaultJavaProgramRunner;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.GenericProgramRunner;
import com.intellij.execution.runners.JvmPatchableProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemRunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.alvero.am.cf;
import com.alvero.w.e;
import com.alvero.w.i;
import com.alvero.w.j;
import com.alvero.w.l;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyRunner extends GenericProgramRunner<MySettings> implements JvmPatchableProgramRunner<MySettings>{

  private static final String RUNNER_ID = MyExecutor.EXECUTOR_ID;

  @Override
  @NotNull
  public String getRunnerId(){
    return RUNNER_ID;
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile){
    // Remote configurations are excluded, and external-system ones are left to
    // MyExternalSystemRunner.
    return executorId.equals(RUNNER_ID) && profile instanceof ModuleRunProfile && !(profile instanceof RemoteConfiguration)
      && !(profile instanceof ExternalSystemRunConfiguration);
  }

  @Override
  @NotNull
  public MySettings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider){
    return new MySettings();
  }

  @Override
  @NotNull
  public MySettingsEditor getSettingsEditor(Executor executor, RunConfiguration configuration){
    return new MySettingsEditor();
  }

  @Nullable
  @Override
  protected RunContentDescriptor doExecute(@NotNull RunProfileState state, @NotNull ExecutionEnvironment environment) throws ExecutionException{
    // Only states that expose a Java command line get the agent option; other states are still
    // launched, without it.
    if(state instanceof JavaCommandLine){
      setupAgent(((JavaCommandLine)state).getJavaParameters(), environment.getRunnerSettings(), environment.getRunProfile());
    }
    // The nested subclass only calls super; declaring it inside MyRunner is what lets this class
    // call the protected doExecute.
    return new IdeaDefaultJavaProgramRunner().doExecute(state, environment);
  }

  @Override
  public void patch(@NotNull JavaParameters javaParameters, @Nullable RunnerSettings settings, @NotNull RunProfile runProfile, boolean beforeExecution) throws ExecutionException{
    // beforeExecution is not checked, so the agent option is appended on every call.
    setupAgent(javaParameters, settings, runProfile);
  }

  static void setupAgent(@NotNull JavaParameters javaParameters, @Nullable RunnerSettings settings, @NotNull RunProfile runProfile) throws ExecutionException{
    // A non-null string from i.Cu() aborts the launch with that string as the error message,
    // before any settings are read.
    String error = i.Cu();
    if(error!=null){
      throw new ExecutionException(error);
    }
    // Settings normally come from createConfigurationData; anything else, including null settings,
    // falls to the "Invalid settings." error.
    if(settings instanceof MySettings){
      MySettings s = (MySettings)settings;
      l options = new l(s.myExternalizedOptions);
      // Stays null when there is no JDK, its type is not a JavaSdkType or it reports no VM
      // executable path; e.a then receives null.
      String javaHome = null;
      Sdk sdk = javaParameters.getJdk();
      j.a("sdk = " + sdk);
      if(sdk!=null){
        SdkTypeId type = sdk.getSdkType();
        j.a("sdk.type = " + type);
        j.a("sdk.type.class = " + type.getClass());
        if(type instanceof JavaSdkType){
          String vmExecutablePath = ((JavaSdkType)type).getVMExecutablePath(sdk);
          j.a("sdk.type.getVMExecutablePath() = " + vmExecutablePath);
          if(vmExecutablePath!=null){
            // The Windows-style suffix is used when com.alvero.b.F is true.
            String subPath = com.alvero.b.F ? "\\bin\\java.exe" : "/bin/java";
            // For example, with com.alvero.b.F false and a VM executable path of
            // /opt/jdk/bin/java, cf.ah receives that path and "/bin/java".
            javaHome = cf.ah(vmExecutablePath, subPath);
          }
        }
      }
      j.a("javaHome = " + javaHome);
      e.a(options, javaHome);
      // Checked only after e.a has processed the options and Java home; a true result stops the
      // launch before any VM parameter is added.
      if(options.aFB.uQ()){
        throw new ExecutionException("Cannot launch: failed to detect JVM architecture\n" +
          "in order to supply appropriate profiler agent version.\n\n" +
          "To solve the problem, explicitly set the JVM architecture\n" +
          "in the AlveRo plugin configuration settings.");
      }

      // Stays empty when the profile is not a RunConfiguration or it has no project.
      String projectName = "";
      if(runProfile instanceof RunConfiguration){
        Project project = ((RunConfiguration)runProfile).getProject();
        if(project!=null){
          projectName = project.getName();
        }
      }

      // The port comes from the application-wide service that the entry point loads at startup.
      int port = MyService.get().getPort();

      // All agent settings travel in this single VM parameter.
      javaParameters.getVMParametersList().add(new com.alvero.w.a(options, projectName, runProfile.getName(), port).a(com.alvero.w.a.a_2.QUOTE_NOTHING));
    } else{
      throw new ExecutionException("Invalid settings.");
    }
  }

  private static class IdeaDefaultJavaProgramRunner extends DefaultJavaProgramRunner {
    @Nullable
    @Override
    protected RunContentDescriptor doExecute(@NotNull RunProfileState state, @NotNull ExecutionEnvironment environment) throws ExecutionException{
      return super.doExecute(state, environment);
    }
  }
}
