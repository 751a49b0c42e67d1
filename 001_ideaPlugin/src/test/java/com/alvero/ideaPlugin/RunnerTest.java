/*
 * Runs configurations through the profile executor in the test IDE and checks the agent option
 * each one ends up with. startIde points alvero.home at a temporary folder, and option builds the
 * expected -agentpath string from it. run stores the saved options in fresh settings and executes
 * through whichever runner the IDE picks. The tests cover local configurations, whose VM
 * parameters get the option, and external-system configurations, which get it through the agent
 * setup key. They also cover runner choice, error messages and architecture detection from a JDK's
 * release file.
 */
package com.alvero.ideaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvero.w.e;
import com.alvero.w.l;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.application.ApplicationConfiguration;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemRunConfiguration;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunnerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private ApplicationImpl application;
  private Executor executor;

  @Before
  public void startIde() throws Exception {
    // Every expected option lies under this folder. saysWhyProfilingCannotStart later points the
    // property at a missing directory.
    System.setProperty("alvero.home", folder.getRoot().getPath());
    application = Ide.start();
    // Start-up output, such as the version line, is collected and dropped.
    Ide.output(application::fireAppStarted);
    executor = (Executor)application.getExtensions("executor").get(0);
  }

  @After
  public void stopIde() throws Exception {
    application.dispose();
  }

  private String option(String arch, String configuration){
    // The os part is fixed at linux, so this string matches only where a.a picks linux.
    return "-agentpath:" + folder.getRoot() + File.separator + "bin" + File.separator + "linux-" + arch + File.separator + System.mapLibraryName("alveroagent") +
      "=launcher_port=" + MyService.get().getPort() + ",project=Shop,configuration=" + configuration;
  }

  private ExecutionEnvironment run(RunConfiguration configuration, String savedOptions) throws Exception {
    MySettings settings = new MySettings();
    // Null gives the default AUTO, so the architecture is detected from the project's JDK.
    settings.myExternalizedOptions = savedOptions;
    ExecutionEnvironment environment = new ExecutionEnvironment(executor, configuration, settings, configuration.getProject());
    Ide.output(() -> ProgramRunner.getRunner(executor.getId(), configuration).execute(environment));
    return environment;
  }

  @Test
  public void profilesALocalConfigurationWithOneAgentOption() throws Exception {
    ApplicationConfiguration configuration = new ApplicationConfiguration(Ide.project(folder.newFolder().toPath(), "aarch64"), "App");
    // The JDK's release file says aarch64, so AUTO becomes arm64. The only VM parameter is the
    // agent option carrying the configuration's name.
    ExecutionEnvironment environment = run(configuration, null);
    assertEquals(List.of(option("arm64", "App")), ((JavaCommandLine)environment.getState()).getJavaParameters().getVMParametersList().getList());
    assertEquals("App", environment.getContentToReuse().getDisplayName());

    JavaParameters parameters = new JavaParameters();
    parameters.setJdk(((ProjectImpl)configuration.getProject()).getSdk());
    // Patching the parameters directly adds the same single option.
    Ide.output(() -> new MyRunner().patch(parameters, new MySettings(), configuration, true));
    assertEquals(List.of(option("arm64", "App")), parameters.getVMParametersList().getList());
  }

  @Test
  public void profilesAGradleConfigurationThroughTheAgentSetupKey() throws Exception {
    ProjectImpl project = Ide.project(folder.newFolder().toPath(), "amd64");
    // The saved arch=x86 wins over the JDK's amd64, because an architecture set by hand is not
    // re-detected.
    ExecutionEnvironment environment = run(new ExternalSystemRunConfiguration(project, "Build"), "arch=x86");
    assertEquals(List.of(option("x86", "Build")), environment.getUserData(ExternalSystemTaskExecutionSettings.JVM_AGENT_SETUP_KEY).getList());
    assertEquals("Build", environment.getContentToReuse().getDisplayName());

    // A state that starts nothing leaves no content to reuse.
    ExecutionEnvironment idle = run(new ExternalSystemRunConfiguration(project, "Idle") {
      @Override
      public RunProfileState getState(Executor executor, ExecutionEnvironment environment){
        return (anExecutor, runner) -> null;
      }
    }, null);
    assertNull(idle.getContentToReuse());
  }

  /**
   * An external configuration that is also a module profile, used to check which runner takes it.
   */
  static final class ModuleExternalConfiguration extends ExternalSystemRunConfiguration implements ModuleRunProfile {
    ModuleExternalConfiguration(){
      super(null, "Gradle module");
    }
  }

  @Test
  public void eachConfigurationHasOneRunnerAndRemoteOnesNone(){
    ApplicationConfiguration local = new ApplicationConfiguration(null, "App");
    ModuleExternalConfiguration external = new ModuleExternalConfiguration();
    assertTrue(ProgramRunner.getRunner("Profile ", local) instanceof MyRunner);
    assertTrue(ProgramRunner.getRunner("Profile ", external) instanceof MyExternalSystemRunner);
    // A remote configuration has no profile runner. Each runner refuses the other's
    // configurations, the executor id without its trailing space, and the Run executor.
    assertNull(ProgramRunner.getRunner("Profile ", new RemoteConfiguration(null, "Remote")));
    assertFalse(new MyRunner().canRun("Profile", local));
    assertFalse(new MyRunner().canRun("Profile ", external));
    assertFalse(new MyExternalSystemRunner().canRun("Run", external));
  }

  /**
   * Returns the ExecutionException message from patching a fresh App configuration, or null when
   * patch succeeds.
   */
  private String error(RunnerSettings settings, ProjectImpl project){
    JavaParameters parameters = new JavaParameters();
    parameters.setJdk(project.getSdk());
    try{
      new MyRunner().patch(parameters, settings, new ApplicationConfiguration(project, "App"), true);
      return null;
    } catch(ExecutionException ex){
      return ex.getMessage();
    }
  }

  @Test
  public void saysWhyProfilingCannotStart() throws Exception {
    // An unknown OS_ARCH and a project with no JDK both leave the architecture AUTO, which patch
    // refuses.
    assertTrue(error(new MySettings(), Ide.project(folder.newFolder().toPath(), "sparc")).startsWith("Cannot launch: failed to detect JVM architecture"));
    assertTrue(error(new MySettings(), Ide.project(folder.newFolder().toPath(), null)).startsWith("Cannot launch: failed to detect JVM architecture"));
    // Settings of a class other than MySettings give "Invalid settings."
    assertEquals("Invalid settings.", error(new RunnerSettings() {
      @Override
      public void readExternal(org.jdom.Element element){
      }

      @Override
      public void writeExternal(org.jdom.Element element){
      }
    }, Ide.project(folder.newFolder().toPath(), "amd64")));
    // A missing installation gives i.Cu's message, which tells how to set -Dalvero.home.
    System.setProperty("alvero.home", new File(folder.getRoot(), "missing").getPath());
    assertTrue(error(new MySettings(), Ide.project(folder.newFolder().toPath(), "amd64")).contains("-Dalvero.home="));
  }

  @Test
  public void detectsTheArchitectureFromTheJdkUnlessSetByHand() throws Exception {
    // Each pair maps an OS_ARCH value to an architecture's label. sparc matches no case, so it
    // stays auto-detect.
    String[][] releases = {{"amd64", "x64"}, {"x86_64", "x64"}, {"aarch64", "arm64"}, {"i686", "x86"}, {"x86", "x86"}, {"sparc", "auto-detect"}};
    for(String[] release : releases){
      l options = new l(null);
      // The base path serves as the JDK home, because Ide.project writes the release file into
      // that directory.
      e.a(options, Ide.project(folder.newFolder().toPath(), release[0]).getBasePath());
      assertEquals(release[1], options.aFB.toString());
    }
    l options = new l(null);
    e.a(options, null);
    assertSame(e.AUTO, options.aFB);
    // An architecture set by hand survives detection against an amd64 JDK.
    options = new l("arch=x86");
    e.a(options, Ide.project(folder.newFolder().toPath(), "amd64").getBasePath());
    assertSame(e.X86, options.aFB);
  }
}
