/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.projectRoots;

public interface SdkTypeId {
}
