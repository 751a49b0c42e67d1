/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.externalSystem.service.execution;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.project.Project;

/** A configuration that runs tasks of an external build system, such as Gradle or Maven. */
public class ExternalSystemRunConfiguration extends RunConfigurationBase {
  public ExternalSystemRunConfiguration(Project project, String name) {
    super(project, name);
  }
}
