package com.alvero.w;

import com.alvero.am.cf;

/**
 * One configuration's profiler options, kept externalized as "arch=&lt;architecture&gt;".
 */
public final class l {

  private static final String ARCH = "arch=";

  public e aFB = e.AUTO;

  /**
   * Null or "" gives the defaults.
   */
  public l(String externalized){
    // Anything that does not start with arch= keeps AUTO.
    if(cf.dx(externalized) || !externalized.startsWith(ARCH)){
      return;
    }
    for(e arch : e.values()){
      // AUTO is never matched, so "arch=auto-detect" and unknown labels both keep the default.
      if(!arch.uQ() && arch.toString().equals(externalized.substring(ARCH.length()))){
        aFB = arch;
      }
    }
  }

  /**
   * "" for the defaults.
   */
  public String Cz(){
    // AUTO writes "" so that reading it back gives AUTO again.
    return aFB.uQ() ? "" : ARCH + aFB;
  }
}
