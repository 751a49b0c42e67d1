/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  public void add(String parameter) {
    myParameters.add(parameter);
  }

  public List<String> getList() {
    return myParameters;
  }
}
