/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.options.SettingsEditor;

public interface ProgramRunner<Settings extends RunnerSettings> {
  /** The first registered runner that can run the profile with the executor, or null. */
  static ProgramRunner<?> getRunner(String executorId, RunProfile profile) {
    // Finds runners only among the plugin.xml tags named programRunner that this stub's
    // ApplicationImpl loaded, so it needs that application to be set, unlike IDEA's extension
    // point lookup.
    for (Object runner : ((ApplicationImpl)ApplicationManager.getApplication()).getExtensions("programRunner")) {
      if (((ProgramRunner<?>)runner).canRun(executorId, profile)) {
        return (ProgramRunner<?>)runner;
      }
    }
    return null;
  }

  String getRunnerId();

  boolean canRun(String executorId, RunProfile profile);

  default Settings createConfigurationData(ConfigurationInfoProvider settingsProvider) {
    return null;
  }

  default SettingsEditor<Settings> getSettingsEditor(Executor executor, RunConfiguration configuration) {
    return null;
  }

  void execute(ExecutionEnvironment environment) throws ExecutionException;
}
