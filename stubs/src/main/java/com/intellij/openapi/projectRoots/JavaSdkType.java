/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.projectRoots;

public interface JavaSdkType {
  String getVMExecutablePath(Sdk sdk);
}
