/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi;

public interface PsiElement {
  PsiElement getParent();

  PsiElement[] getChildren();
}
