/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.execution;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Texts of the execution UI, from messages/ExecutionBundle.properties. */
public class ExecutionBundle {
  public static String message(String key, Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle("messages.ExecutionBundle").getString(key), params);
  }
}
