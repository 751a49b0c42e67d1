/*
 * Drives the whole request path. A source file is opened as a project, requests go over a loopback
 * socket to the launcher's port, and the editor openings and log lines are compared in order. A
 * second test checks TreeIndex lookups alone.
 */
package com.alvero.ideaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.intellij.openapi.application.impl.ApplicationImpl;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NavigationTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void opensTheClassOrMethodSentToTheLauncher() throws Exception {
    Path sources = folder.getRoot().toPath();
    Files.writeString(sources.resolve("Shop.java"), String.join("\n",
      "package p;",
      "class Shop {",
      "  static class Cart { Object item = new Object() {}; }",
      "  Runnable first = new Runnable() {",
      "    Runnable inner = new Runnable() { public void run() {} };",
      "    public void run() {}",
      "  };",
      "  void pay() {}",
      "}"));
    ApplicationImpl application = Ide.start();
    String output = Ide.output(() -> {
      application.fireAppStarted();
      application.openProject(Ide.project(sources, null));
      try(Socket socket = new Socket(InetAddress.getLoopbackAddress(), MyService.get().getPort());
          PrintWriter writer = new PrintWriter(socket.getOutputStream(), true)){
        for(String request : new String[]{"p.Shop$1$1", "p.Shop$Cart$1", "p.Shop$Cart", "p.Shop$1 run", "p.Shop pay", "p.Missing", "p.Shop$1$2", "p.Shop nothing"}){
          writer.println(request);
        }
      }
      // Polls every 100 ms, for up to 30 seconds, until nine lines are collected: the version line
      // plus one per request.
      for(int wait = 0; wait<300 && Ide.collected.toString().split("\n").length<9; wait++){
        Thread.sleep(100);
      }
      application.dispose();
    });
    assertEquals(String.join("\n",
      "[AlveRo] IDEA version: Test IDE 1.0",
      "editor opens Shop.java:5: anonymous class",
      "editor opens Shop.java:3: anonymous class",
      "editor opens Shop.java:3: class p.Shop.Cart",
      "editor opens Shop.java:6: method run",
      "editor opens Shop.java:8: method pay",
      "[AlveRo] class not found: p.Missing",
      "[AlveRo] anonymous class not found: p.Shop$1$2",
      "[AlveRo] method not found: p.Shop nothing", ""), output);
  }

  @Test
  public void treeIndexFindsRootNestedAndFlatPaths(){
    TreeIndex<String> index = new TreeIndex<>();
    assertNull(index.find("1"));
    index.add(null, "A");
    index.add("A", "A1");
    index.add("A", "A2");
    index.add(null, "B");
    assertEquals("A", index.find("1"));
    assertEquals("A2", index.find("1$2"));
    assertEquals("B", index.find("2"));
    // A flat number past the two roots still resolves: 3 gives A2, which comes after A and A1.
    assertEquals("A2", index.find("3"));
    // B has no children, so 2$1 finds nothing.
    assertNull(index.find("2$1"));
  }
}
