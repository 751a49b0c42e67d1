package com.alvero.w;

public final class j {

  private j(){
  }

  /**
   * Writes one line to the log, standard error here, marked as the profiler's.
   */
  public static void a(String message){
    // The prefix lets tests and users pick out the plug-in's lines.
    System.err.println("[AlveRo] " + message);
  }
}
