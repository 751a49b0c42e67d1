/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

/** A profile that runs the code of the project's modules. */
public interface ModuleRunProfile extends RunProfile {
}
