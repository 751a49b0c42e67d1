package com.alvero.w;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The profiled JVM's architecture: AUTO while it is not known, else one the agent is built for.
 */
public enum e {
  AUTO("auto-detect"), X86("x86"), X64("x64"), ARM64("arm64");

  private final String label;

  e(String label){
    this.label = label;
  }

  public boolean uQ(){
    return this==AUTO;
  }

  @Override
  public String toString(){
    return label;
  }

  /**
   * When options.aFB is AUTO, detects it from OS_ARCH in the release file of the Java home. It stays
   * AUTO when javaHome is null or nothing tells; an architecture set by hand is kept.
   */
  public static void a(l options, String javaHome){
    // An architecture set by hand is kept; detection runs only while it is AUTO.
    if(!options.aFB.uQ() || javaHome==null){
      return;
    }
    Properties release = new Properties();
    try(Reader reader = Files.newBufferedReader(Paths.get(javaHome, "release"))){
      release.load(reader);
    } catch(IOException ex){
      j.a("cannot read the release file of " + javaHome + ": " + ex);
      return;
    }
    // Values in the release file are quoted, as in OS_ARCH="aarch64", so the quotes are stripped
    // first; a missing key reads as "".
    switch(release.getProperty("OS_ARCH", "").replace("\"", "")){
      case "amd64":
      case "x86_64":
        options.aFB = X64;
        break;
      case "aarch64":
        options.aFB = ARM64;
        break;
      case "x86":
      case "i386":
      case "i586":
      case "i686":
        options.aFB = X86;
        break;
      // Unknown values such as sparc leave AUTO.
      default:
    }
  }
}
