/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.projectRoots.impl;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;

/**
 * Keeps only name, type and home; IntelliJ's JDK also holds class roots.
 */
public class ProjectJdkImpl implements Sdk {
  private final String myName;
  private final SdkTypeId mySdkType;
  private final String myHomePath;

  public ProjectJdkImpl(String name, SdkTypeId sdkType, String homePath) {
    myName = name;
    mySdkType = sdkType;
    myHomePath = homePath;
  }

  @Override
  public SdkTypeId getSdkType() {
    return mySdkType;
  }

  @Override
  public String getHomePath() {
    return myHomePath;
  }

  @Override
  public String toString() {
    return myName + " (" + myHomePath + ")";
  }
}
