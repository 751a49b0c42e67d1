package com.alvero.w;

import java.util.Arrays;

public final class k {

  private k(){
  }

  /**
   * The numbers of an anonymous-class path separated by '$': "1$2" gives {1, 2}.
   */
  public static int[] fA(String path){
    // split drops trailing empty parts, so "1$" gives {1}; an empty inner part, as in "1$$2",
    // throws NumberFormatException.
    return Arrays.stream(path.split("\\$")).mapToInt(Integer::parseInt).toArray();
  }
}
