/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi;

import com.intellij.pom.Navigatable;

public interface PsiClass extends PsiElement, Navigatable {
  /** Null for anonymous and local classes. */
  String getQualifiedName();

  PsiMethod[] findMethodsByName(String name, boolean checkBases);
}
