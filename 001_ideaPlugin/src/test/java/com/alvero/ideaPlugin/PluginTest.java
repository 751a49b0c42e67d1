/*
 * Checks the plug-in's lifecycle inside the test IDE. The version line is logged once, the
 * launcher accepts loopback connections, the executor extension carries fixed texts and icons, and
 * disposing the application closes the launcher's port.
 */
package com.alvero.ideaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.intellij.execution.Executor;
import com.intellij.openapi.application.impl.ApplicationImpl;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Paths;

import org.junit.Test;

public class PluginTest {
  @Test
  public void loadsOnceLogsTheIdeVersionAndListensOnLoopback() throws Exception {
    ApplicationImpl application = Ide.start();
    // The version line is printed when the first project opens. The later fireAppStarted prints
    // nothing, so the line appears only once.
    assertEquals("[AlveRo] IDEA version: Test IDE 1.0\n", Ide.output(() -> application.openProject(Ide.project(Paths.get("."), null))));
    assertEquals("", Ide.output(application::fireAppStarted));
    // Connecting and closing at once is enough to show that the port is listening.
    new Socket(InetAddress.getLoopbackAddress(), MyService.get().getPort()).close();
    application.dispose();
  }

  @Test
  public void registersTheProfileExecutor() throws Exception {
    ApplicationImpl application = Ide.start();
    Executor executor = (Executor)application.getExtensions("executor").get(0);
    assertEquals("Profile ", executor.getId());
    assertEquals("Profile ", executor.getActionName());
    assertEquals("Profile", executor.getStartActionText());
    assertEquals("Run the selected configuration", executor.getDescription());
    assertEquals("Run", executor.getToolWindowId());
    assertTrue(executor.getIcon().toString().endsWith("/com/alvero/ideaPlugin/profile.svg"));
    assertTrue(executor.getToolWindowIcon().toString().endsWith("/com/alvero/ideaPlugin/profile.svg"));
    assertNull(executor.getDisabledIcon());
  }

  @Test
  public void disposingTheServiceStopsTheLauncher() throws Exception {
    ApplicationImpl application = Ide.start();
    Ide.output(application::fireAppStarted);
    int port = MyService.get().getPort();
    application.dispose();
    // The port was read before disposal. Once the launcher's server socket is closed, connecting
    // to that port is refused.
    assertThrows(ConnectException.class, () -> new Socket(InetAddress.getLoopbackAddress(), port));
  }
}
