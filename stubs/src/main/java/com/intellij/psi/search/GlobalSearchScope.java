/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

/** Where to search; here the project's sources are all there is. */
public class GlobalSearchScope {
  public static GlobalSearchScope allScope(Project project) {
    // Ignores the project, unlike IntelliJ, whose scope limits searches to it.
    return new GlobalSearchScope();
  }
}
