/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

public interface JavaCommandLine {
  JavaParameters getJavaParameters() throws ExecutionException;
}
