package com.alvero.am;

public final class cf {

  private cf(){
  }

  /**
   * s without the trailing suffix, or s itself when it does not end with it.
   */
  public static String ah(String s, String suffix){
    if(s.endsWith(suffix)){
      return s.substring(0, s.length()-suffix.length());
    }
    return s;
  }

  /**
   * True for null as well as for an empty string, so callers need no separate null check.
   */
  public static boolean dx(String s){
    return s==null || s.isEmpty();
  }
}
