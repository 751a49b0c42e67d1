/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi;

public interface PsiAnonymousClass extends PsiClass {
}
