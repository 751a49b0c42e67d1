package com.alvero.w;

import java.io.File;

public final class i {

  private i(){
  }

  /**
   * Null when profiling can start, else why it cannot. The agent libraries lie in the profiler's
   * installation, the directory that the system property alvero.home names.
   */
  public static String Cu(){
    String home = System.getProperty("alvero.home");
    // No property at all and a path that is not a directory are treated alike; the message then
    // shows the value, null included.
    if(home==null || !new File(home).isDirectory()){
      return "Cannot launch: the AlveRo installation is not found (alvero.home = " + home + ").\n\n" +
        "To solve the problem, add -Dalvero.home=<AlveRo installation directory>\n" +
        "to the IDE's VM options and restart the IDE.";
    }
    return null;
  }
}
