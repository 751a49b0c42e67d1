/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import com.intellij.openapi.projectRoots.Sdk;

public class JavaParameters {
  private final ParametersList myVMParameters = new ParametersList();
  private Sdk myJdk;

  public Sdk getJdk() {
    return myJdk;
  }

  public void setJdk(Sdk jdk) {
    myJdk = jdk;
  }

  public ParametersList getVMParametersList() {
    return myVMParameters;
  }
}
