/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.projectRoots.impl;

import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;

import java.io.File;

/** The type of JDKs: the java launcher lies in the home's bin folder. */
public class JavaSdkImpl implements SdkTypeId, JavaSdkType {
  @Override
  public String getVMExecutablePath(Sdk sdk) {
    final String launcher = System.getProperty("os.name").startsWith("Windows") ? "java.exe" : "java";
    return sdk.getHomePath() + File.separator + "bin" + File.separator + launcher;
  }

  @Override
  public String toString() {
    return "JavaSDK";
  }
}
