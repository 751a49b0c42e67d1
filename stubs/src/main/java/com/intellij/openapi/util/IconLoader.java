/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.util;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;

/** Finds icons among the resources of a class; they are not drawn here. */
public class IconLoader {
  public static Icon getIcon(String path, Class<?> aClass) {
    final URL url = aClass.getResource(path);
    if (url == null) {
      throw new IllegalStateException("Icon cannot be found in '" + path + "', class " + aClass.getName());
    }
    return new Icon() {
      // Draws nothing, while IntelliJ's icons paint their image.
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }

      @Override
      public String toString() {
        return url.toString();
      }
    };
  }
}
