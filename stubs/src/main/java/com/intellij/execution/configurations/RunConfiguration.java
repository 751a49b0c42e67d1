/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public interface RunConfiguration extends RunProfile {
  Project getProject();
}
