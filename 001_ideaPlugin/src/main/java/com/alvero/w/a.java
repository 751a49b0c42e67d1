package com.alvero.w;

import java.io.File;

/**
 * The profiler agent's VM option for one run.
 */
public final class a {

  /**
   * How the values in the agent's options are quoted.
   */
  public enum a_2 {
    QUOTE_NOTHING
  }

  private final l options;
  private final String projectName;
  private final String profileName;
  private final int port;

  public a(l options, String projectName, String profileName, int port){
    this.options = options;
    this.projectName = projectName;
    this.profileName = profileName;
    this.port = port;
  }

  /**
   * -agentpath:&lt;alvero.home&gt;/bin/&lt;os&gt;-&lt;arch&gt;/&lt;library&gt;=&lt;options&gt;, the options carrying the
   * launcher's port, the project and the configuration. QUOTE_NOTHING, the only quoting known, leaves
   * the values as they are.
   */
  public String a(a_2 quoting){
    // Any OS that is neither Windows nor Mac counts as linux.
    String os = com.alvero.b.F ? "win" : System.getProperty("os.name").startsWith("Mac") ? "mac" : "linux";
    // The directory name uses the enum's label: ARM64 on Linux gives linux-arm64.
    File library = new File(System.getProperty("alvero.home"), "bin" + File.separator + os + "-" + options.aFB + File.separator + System.mapLibraryName("alveroagent"));
    // Port 5000, project Shop and configuration App give
    // ...=launcher_port=5000,project=Shop,configuration=App.
    return "-agentpath:" + library.getPath() + "=launcher_port=" + port + ",project=" + projectName + ",configuration=" + profileName;
  }
}
