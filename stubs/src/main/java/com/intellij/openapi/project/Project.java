/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.project;

public interface Project {
  String getName();

  /** The directory that holds the project's files. */
  String getBasePath();
}
