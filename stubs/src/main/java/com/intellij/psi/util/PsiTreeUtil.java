/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PsiTreeUtil {
  /** The element's descendants of the class, in source order. */
  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<T> aClass) {
    final List<T> found = new ArrayList<>();
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) {
        found.add(aClass.cast(child));
      }
      found.addAll(findChildrenOfType(child, aClass));
    }
    return found;
  }

  /** The nearest ancestor of the class, or null. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
      if (aClass.isInstance(parent)) {
        return aClass.cast(parent);
      }
    }
    return null;
  }
}
