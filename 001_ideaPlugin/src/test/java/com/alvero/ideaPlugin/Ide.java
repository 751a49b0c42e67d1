package com.alvero.ideaPlugin;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.projectRoots.impl.JavaSdkImpl;
import com.intellij.openapi.projectRoots.impl.ProjectJdkImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the IDE stand-in with the plug-in, as IDEA does, and collects what is printed. */
final class Ide {
  /**
   * Loads the plug-in through the test class loader, so its extensions register as in the IDE.
   */
  static ApplicationImpl start() throws Exception {
    ApplicationImpl application = new ApplicationImpl("Test IDE 1.0");
    ApplicationManager.setApplication(application);
    application.loadPlugin(Ide.class.getClassLoader());
    return application;
  }

  /** A project whose JDK's release file names the architecture, or that has no JDK when it is null. */
  static ProjectImpl project(Path directory, String osArch) throws IOException {
    if(osArch==null){
      // A null JDK leaves the project with no SDK at all.
      return new ProjectImpl("Shop", directory.toString(), null);
    }
    // The directory doubles as the JDK home, so detection finds OS_ARCH there, quoted as in a real
    // release file.
    Files.writeString(directory.resolve("release"), "JAVA_VERSION=\"17\"\nOS_ARCH=\"" + osArch + "\"\n");
    return new ProjectImpl("Shop", directory.toString(), new ProjectJdkImpl("JDK", new JavaSdkImpl(), directory.toString()));
  }

  /** What output has collected so far. */
  static ByteArrayOutputStream collected;

  /** Standard output and error, together, while the action runs. */
  static String output(Action action) throws Exception {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Shared so that a test can poll the output while its action is still running.
    collected = bytes;
    PrintStream both = new PrintStream(bytes, true);
    System.setOut(both);
    System.setErr(both);
    try{
      action.run();
    } finally{
      System.setOut(out);
      System.setErr(err);
    }
    return bytes.toString();
  }

  interface Action {
    void run() throws Exception;
  }
}
