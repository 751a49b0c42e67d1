/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi;

import com.intellij.pom.Navigatable;

public interface PsiMethod extends PsiElement, Navigatable {
  String getName();
}
