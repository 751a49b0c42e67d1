/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

/** A project with its directory and its JDK (none when null). */
public class ProjectImpl implements Project {
  private final String myName;
  private final String myBasePath;
  private final Sdk mySdk;

  public ProjectImpl(String name, String basePath, Sdk sdk) {
    myName = name;
    myBasePath = basePath;
    mySdk = sdk;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getBasePath() {
    return myBasePath;
  }

  public Sdk getSdk() {
    return mySdk;
  }
}
