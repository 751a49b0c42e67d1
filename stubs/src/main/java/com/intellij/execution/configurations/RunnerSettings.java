/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution.configurations;

import org.jdom.Element;

/** A runner's settings for one configuration, saved as XML. */
public interface RunnerSettings {
  void readExternal(Element element);

  void writeExternal(Element element);
}
