/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.externalSystem.service.execution;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.projectRoots.Sdk;

public class ExternalSystemJdkUtil {
  public static final String USE_PROJECT_JDK = "#USE_PROJECT_JDK";

  /** Only the project's own JDK is known here; any other name gives null. */
  public static Sdk getJdk(Project project, String jdkName) {
    return USE_PROJECT_JDK.equals(jdkName) ? ((ProjectImpl)project).getSdk() : null;
  }
}
