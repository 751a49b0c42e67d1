/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.remote;

import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.project.Project;

/** Attaches the debugger to a JVM that runs elsewhere. */
public class RemoteConfiguration extends RunConfigurationBase implements ModuleRunProfile {
  public RemoteConfiguration(Project project, String name) {
    super(project, name);
  }
}
