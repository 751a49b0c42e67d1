/*
 * Builds an application object, registers it, loads the plug-in from this class's loader and fires
 * the start before any project exists. It then opens a project with an optional JDK. The first
 * registered executor is described in full, and for each of an application and an external-system
 * configuration the matching runner reads the saved options into new settings and executes. Each
 * run prints the VM options it produced, or why it failed, and its settings written back out.
 * Finally it blocks on standard input and disposes of the application.
 */
package com.example.ide;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.application.ApplicationConfiguration;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemRunConfiguration;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.projectRoots.impl.JavaSdkImpl;
import com.intellij.openapi.projectRoots.impl.ProjectJdkImpl;
import com.alvero.ideaPlugin.MyService;

import java.io.InputStream;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Does IDEA's part for the plug-in: loads it from its plugin.xml, starts it, opens a project, runs
 * Profile on an application and a Gradle configuration, and serves the profiler's requests to open
 * source until standard input ends.
 * Arguments: project name, run configuration name, JDK home ("-" for none), saved options.
 */
public final class IdeaExample {
  public static void main(String[] args) throws Exception {
    final ApplicationImpl application = new ApplicationImpl("IntelliJ IDEA (stand-in)");
    // The application is registered before the plug-in loads and starts, so anything that reaches
    // it through ApplicationManager during start finds this one.
    ApplicationManager.setApplication(application);
    application.loadPlugin(IdeaExample.class.getClassLoader());
    application.fireAppStarted();
    // A third argument of "-" gives a project with no JDK; the base directory comes from the
    // example.project.dir system property and is null when that is unset.
    final ProjectImpl project = new ProjectImpl(args[0], System.getProperty("example.project.dir"),
      args[2].equals("-") ? null : new ProjectJdkImpl("JDK", new JavaSdkImpl(), args[2]));
    application.openProject(project);
    System.out.println("launcher port: " + MyService.get().getPort());

    // Only the first extension under "executor" is used; if there is none, or it is not an
    // Executor, main throws.
    final Executor executor = (Executor)application.getExtensions("executor").get(0);
    System.out.println("executor " + executor.getId() + ": action '" + executor.getActionName() + "', start '" + executor.getStartActionText() +
      "', description '" + executor.getDescription() + "', context action '" + executor.getContextActionId() + "', help '" + executor.getHelpId() +
      "', tool window " + executor.getToolWindowId() + ", icon " + executor.getIcon() + ", tool window icon " + executor.getToolWindowIcon() +
      ", disabled icon " + executor.getDisabledIcon());

    final Element saved = new Element("RunnerSettings");
    if (args.length > 3) {
      // The saved options go in as an option element named myExternalizedOptions; with no fourth
      // argument, readExternal gets an empty element.
      saved.addContent(new Element("option").setAttribute("name", "myExternalizedOptions").setAttribute("value", args[3]));
    }
    // Both configurations share one name, with " (Gradle)" added to the second so its output lines
    // can be told apart.
    for (RunConfiguration configuration : new RunConfiguration[]{new ApplicationConfiguration(project, args[1]), new ExternalSystemRunConfiguration(project, args[1] + " (Gradle)")}) {
      // The runner is chosen by the executor's id together with the configuration.
      final ProgramRunner<?> runner = ProgramRunner.getRunner(executor.getId(), configuration);
      // Each configuration gets new settings, and the same saved element is read into each.
      final RunnerSettings settings = runner.createConfigurationData(null);
      settings.readExternal(saved);
      final ExecutionEnvironment environment = new ExecutionEnvironment(executor, configuration, settings, project);
      try {
        runner.execute(environment);
        // After execute, an external-system run's VM options are read from the agent setup list in
        // the environment's user data, and an application run's from the Java command line that
        // getState returns.
        final Object vmParameters = configuration instanceof ExternalSystemRunConfiguration
          ? environment.getUserData(ExternalSystemTaskExecutionSettings.JVM_AGENT_SETUP_KEY).getList()
          : ((JavaCommandLine)environment.getState()).getJavaParameters().getVMParametersList().getList();
        System.out.println(configuration.getName() + " profiled by " + runner.getRunnerId() + " with VM options " + vmParameters);
      } catch (ExecutionException e) {
        System.out.println(configuration.getName() + " not profiled: " + e.getMessage());
      }
      final Element written = new Element("RunnerSettings");
      // The settings are written after the run and printed as XML, so the options the run left are
      // visible.
      settings.writeExternal(written);
      System.out.println("settings saved as " + new XMLOutputter().outputString(written));
    }

    System.out.println("serving requests to open source on port " + MyService.get().getPort() + " until standard input ends");
    final InputStream in = System.in;
    while (in.read() != -1) {
      // the requests come through the launcher's port
    }
    // Disposal happens only after standard input reaches its end.
    application.dispose();
  }
}
