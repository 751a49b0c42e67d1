/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.externalSystem.model.execution;

import com.intellij.execution.configurations.ParametersList;
import com.intellij.openapi.util.Key;

public class ExternalSystemTaskExecutionSettings {
  /** The VM parameters that a runner hands to the external system's JVM through the environment. */
  public static final Key<ParametersList> JVM_AGENT_SETUP_KEY = Key.create("jvmAgentSetup");
}
