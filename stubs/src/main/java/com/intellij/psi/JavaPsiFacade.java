/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.TreeScanner;
import com.sun.source.util.Trees;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Finds classes in the Java sources under the project's directory, which the JDK's compiler parses
 * into files, classes, anonymous classes and methods. Navigating to one prints the file and line
 * that the editor opens.
 */
public class JavaPsiFacade {
  private final Project myProject;

  private JavaPsiFacade(Project project) {
    myProject = project;
  }

  /**
   * Builds a new facade on each call, whereas IntelliJ hands back one service per project.
   */
  public static JavaPsiFacade getInstance(Project project) {
    return new JavaPsiFacade(project);
  }

  /** Nested classes are named with dots, as in com.example.Shop.Cart. */
  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    // Reparses every source under the base path on each call and ignores the scope, while IntelliJ
    // looks names up in its indexes and also finds library and JDK classes.
    for (Element file : parse()) {
      for (PsiClass aClass : PsiTreeUtil.findChildrenOfType(file, PsiClass.class)) {
        if (qualifiedName.equals(aClass.getQualifiedName())) {
          return aClass;
        }
      }
    }
    return null;
  }

  private List<Element> parse() {
    final Path base = Paths.get(myProject.getBasePath());
    final List<File> sources;
    try (Stream<Path> paths = Files.walk(base)) {
      sources = paths.filter(path -> path.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    final JavacTask task = (JavacTask)compiler.getTask(null, null, null, null, null,
      compiler.getStandardFileManager(null, null, null).getJavaFileObjectsFromFiles(sources));
    final SourcePositions positions = Trees.instance(task).getSourcePositions();
    final List<Element> files = new ArrayList<>();
    try {
      for (CompilationUnitTree unit : task.parse()) {
        final String path = base.relativize(Paths.get(unit.getSourceFile().toUri())).toString();
        final Element file = new Element(null, unit.getPackageName() == null ? "" : unit.getPackageName() + ".", path);
        files.add(file);
        new TreeScanner<Void, Element>() {
          @Override
          public Void visitClass(ClassTree tree, Element parent) {
            final String name = tree.getSimpleName().toString();
            return super.visitClass(tree, name.isEmpty() ? new AnonymousClassElement(parent, place(tree)) : new ClassElement(parent, name, place(tree)));
          }

          @Override
          public Void visitMethod(MethodTree tree, Element parent) {
            return super.visitMethod(tree, new MethodElement(parent, tree.getName().toString(), place(tree)));
          }

          private String place(Tree tree) {
            return path + ":" + unit.getLineMap().getLineNumber(positions.getStartPosition(unit, tree));
          }
        }.scan(unit, file);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return files;
  }

  /**
   * Only files, classes and methods become elements here, while IntelliJ's tree holds every token
   * down to whitespace.
   */
  private static class Element implements PsiElement, Navigatable {
    private final Element myParent;
    private final List<Element> myChildren = new ArrayList<>();
    final String myName;
    private final String myPlace;

    Element(Element parent, String name, String place) {
      myParent = parent;
      myName = name;
      myPlace = place;
      if (parent != null) {
        parent.myChildren.add(this);
      }
    }

    @Override
    public PsiElement getParent() {
      return myParent;
    }

    @Override
    public PsiElement[] getChildren() {
      return myChildren.toArray(new PsiElement[0]);
    }

    @Override
    public void navigate(boolean requestFocus) {
      // Prints the place instead of opening an editor as IntelliJ does, and requestFocus is
      // ignored.
      System.out.println("editor opens " + myPlace + ": " + this);
    }
  }

  private static class ClassElement extends Element implements PsiClass {
    private final String myQualifiedName;

    ClassElement(Element parent, String name, String place) {
      super(parent, name, place);
      // a class in a file gets the package as prefix, a nested class its outer class's name
      final String prefix = parent.getParent() == null ? parent.myName : parent instanceof ClassElement ? ((ClassElement)parent).myQualifiedName + "." : null;
      myQualifiedName = prefix == null || name == null ? null : prefix + name;
    }

    @Override
    public String getQualifiedName() {
      return myQualifiedName;
    }

    /** Only the class's own methods are known here, so bases are not searched. */
    @Override
    public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
      return Stream.of(getChildren()).filter(child -> child instanceof PsiMethod && ((PsiMethod)child).getName().equals(name)).toArray(PsiMethod[]::new);
    }

    @Override
    public String toString() {
      return myQualifiedName == null ? "class " + myName : "class " + myQualifiedName;
    }
  }

  private static final class AnonymousClassElement extends ClassElement implements PsiAnonymousClass {
    AnonymousClassElement(Element parent, String place) {
      super(parent, null, place);
    }

    @Override
    public String toString() {
      return "anonymous class";
    }
  }

  private static final class MethodElement extends Element implements PsiMethod {
    MethodElement(Element parent, String name, String place) {
      super(parent, name, place);
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String toString() {
      return "method " + myName;
    }
  }
}
