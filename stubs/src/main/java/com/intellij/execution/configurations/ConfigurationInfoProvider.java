/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

public interface ConfigurationInfoProvider {
}
