/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

/** One run of a profile by a runner and executor, with the runner's settings for the profile. */
public class ExecutionEnvironment {
  private final Executor myExecutor;
  private final RunProfile myRunProfile;
  private final RunnerSettings myRunnerSettings;
  private final Project myProject;
  private final Map<Key<?>, Object> myUserData = new HashMap<>();
  private RunProfileState myState;
  private RunContentDescriptor myContentToReuse;

  public ExecutionEnvironment(Executor executor, RunProfile runProfile, RunnerSettings runnerSettings, Project project) {
    myExecutor = executor;
    myRunProfile = runProfile;
    myRunnerSettings = runnerSettings;
    myProject = project;
  }

  public Executor getExecutor() {
    return myExecutor;
  }

  public RunProfile getRunProfile() {
    return myRunProfile;
  }

  public RunnerSettings getRunnerSettings() {
    return myRunnerSettings;
  }

  public Project getProject() {
    return myProject;
  }

  /** The profile's state, made once. */
  public RunProfileState getState() throws ExecutionException {
    if (myState == null) {
      myState = myRunProfile.getState(myExecutor, this);
    }
    return myState;
  }

  public RunContentDescriptor getContentToReuse() {
    return myContentToReuse;
  }

  public void setContentToReuse(RunContentDescriptor contentToReuse) {
    myContentToReuse = contentToReuse;
  }

  public <T> void putUserData(Key<T> key, T value) {
    myUserData.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }
}
