/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution;

/** What a started run leaves: here nothing is started, so it holds nothing. */
public interface ExecutionResult {
}
