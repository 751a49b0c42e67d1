/* Stand-in for IntelliJ IDEA's API. */
package com.intellij.openapi.application.impl;

import com.intellij.ide.AppLifecycleListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.startup.StartupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The application as IDEA runs it for a plug-in: it reads the plug-in's META-INF/plugin.xml, makes
 * each application service on first use and one instance of each listener and extension, opens
 * projects, and runs invokeLater tasks on one UI thread.
 */
public class ApplicationImpl implements Application {
  private final Map<String, String> myServiceImplementations = new HashMap<>();
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final Map<String, List<Object>> myExtensions = new HashMap<>();
  private final List<Project> myOpenProjects = new CopyOnWriteArrayList<>();
  private final ExecutorService myUiThread = Executors.newSingleThreadExecutor(task -> {
    final Thread thread = new Thread(task, "UI thread");
    thread.setDaemon(true);
    return thread;
  });
  private ClassLoader myPluginLoader;

  public ApplicationImpl(String fullVersion) {
    myServices.put(ApplicationInfo.class, new ApplicationInfo() {
      @Override
      public String getFullVersion() {
        return fullVersion;
      }
    });
    myServices.put(ProjectManager.class, new ProjectManager() {
      @Override
      public Project[] getOpenProjects() {
        return myOpenProjects.toArray(new Project[0]);
      }
    });
  }

  /** Services are kept by interface name; listeners and extensions by their tag. */
  public void loadPlugin(ClassLoader pluginLoader) throws Exception {
    myPluginLoader = pluginLoader;
    // Reads only this loader's plugin.xml, and any element with a class or implementation
    // attribute becomes an extension keyed by its bare tag, whereas IDEA uses qualified extension
    // point names.
    final NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(pluginLoader.getResource("META-INF/plugin.xml").toString()).getElementsByTagName("*");
    for (int i = 0; i < elements.getLength(); i++) {
      final Element element = (Element)elements.item(i);
      final String implementation = element.getAttribute(element.hasAttribute("class") ? "class" : "implementation");
      if (element.hasAttribute("serviceInterface")) {
        myServiceImplementations.put(element.getAttribute("serviceInterface"), element.getAttribute("serviceImplementation"));
      }
      else if (!implementation.isEmpty()) {
        // Extensions are instantiated here at load time, unlike IDEA, which creates them lazily on
        // first request.
        myExtensions.computeIfAbsent(element.getTagName(), tag -> new ArrayList<>()).add(create(implementation));
      }
    }
  }

  public List<Object> getExtensions(String tag) {
    return myExtensions.getOrDefault(tag, List.of());
  }

  @Override
  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    final String implementation = myServiceImplementations.get(serviceClass.getName());
    if (service == null && implementation != null) {
      service = create(implementation);
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }

  @Override
  public void invokeLater(Runnable runnable) {
    // Tasks run on one daemon thread instead of the Swing event dispatch thread that IDEA uses.
    myUiThread.execute(runnable);
  }

  /** Tells the application listeners that the IDE has started. */
  public void fireAppStarted() {
    for (Object listener : getExtensions("listener")) {
      if (listener instanceof AppLifecycleListener) {
        ((AppLifecycleListener)listener).appStarted();
      }
    }
  }

  /** Opens the project and runs the post-startup activities on it. */
  public void openProject(Project project) {
    myOpenProjects.add(project);
    for (Object activity : getExtensions("postStartupActivity")) {
      ((StartupActivity)activity).runActivity(project);
    }
  }

  /** Lets the UI thread finish its tasks, then disposes the services. */
  public void dispose() throws InterruptedException {
    myUiThread.shutdown();
    myUiThread.awaitTermination(10, TimeUnit.SECONDS);
    for (Object service : myServices.values()) {
      if (service instanceof Disposable) {
        ((Disposable)service).dispose();
      }
    }
  }

  private Object create(String className) {
    try {
      return Class.forName(className, true, myPluginLoader).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create " + className, e);
    }
  }
}
