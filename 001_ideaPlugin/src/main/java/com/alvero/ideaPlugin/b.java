package com.alvero.ideaPlugin;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.pom.Navigatable;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.alvero.w.j;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens what the profiler asks for, one request a line: a JVM class name, such as
 * com.example.Shop$Cart, or com.example.Shop$1$2 for anonymous classes, optionally followed by a
 * space and a method name.
 */
final class b implements Consumer<String> {

  /**
   * The named part, then the anonymous-class path: the numbers after the first '$' that a digit
   * follows.
   */
  private static final Pattern CLASS_NAME = Pattern.compile("(.*?)(?:\\$(\\d[\\d$]*))?");

  @Override
  public void accept(String request){
    // Splits into at most two parts: the class name, then everything after the first run of spaces
    // as the method name. Trimming first keeps leading spaces from giving an empty class name.
    String[] parts = request.trim().split(" +", 2);
    Matcher matcher = CLASS_NAME.matcher(parts[0]);
    // matches() has to run before group() can be read; group 2 is null when the request has no
    // anonymous path.
    matcher.matches();
    // Nested classes are looked up with dots, so p.Shop$Cart$1 searches for p.Shop.Cart with
    // anonymous path 1.
    String className = matcher.group(1).replace('$', '.');
    // The first open project that knows the class wins; the others are not searched.
    for(Project project : ProjectManager.getInstance().getOpenProjects()){
      PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.allScope(project));
      if(psiClass!=null){
        open(psiClass, matcher.group(2), parts.length>1 ? parts[1] : null, request);
        return;
      }
    }
    j.a("class not found: " + request);
  }

  /**
   * Opens the class, one of its anonymous classes, or the first method of the name; any failure is
   * logged and nothing opens.
   */
  private static void open(PsiClass psiClass, String anonymousPath, String methodName, String request){
    if(anonymousPath!=null){
      // the class's own anonymous classes in source order, each under its nearest enclosing one
      TreeIndex<PsiAnonymousClass> index = new TreeIndex<>();
      for(PsiAnonymousClass anonymous : PsiTreeUtil.findChildrenOfType(psiClass, PsiAnonymousClass.class)){
        PsiElement owner = anonymous;
        // Climbs past enclosing anonymous classes to the nearest named class, so anonymous classes
        // of a nested class such as Cart belong to Cart, not to this class.
        do{
          owner = PsiTreeUtil.getParentOfType(owner, PsiClass.class);
        } while(owner instanceof PsiAnonymousClass);
        if(owner==psiClass){
          // A null parent puts the anonymous class at the root of the index.
          index.add(PsiTreeUtil.getParentOfType(anonymous, PsiAnonymousClass.class), anonymous);
        }
      }
      psiClass = index.find(anonymousPath);
      if(psiClass==null){
        j.a("anonymous class not found: " + request);
        return;
      }
    }
    // false limits the search to methods declared in the class itself; inherited methods are not
    // found.
    PsiMethod[] methods = methodName==null ? null : psiClass.findMethodsByName(methodName, false);
    if(methods!=null && methods.length==0){
      j.a("method not found: " + request);
      return;
    }
    // With overloads, the first method found is opened.
    Navigatable target = methods==null ? psiClass : methods[0];
    // Navigation is deferred with invokeLater rather than run on the thread that read the request.
    ApplicationManager.getApplication().invokeLater(() -> target.navigate(true));
  }
}
