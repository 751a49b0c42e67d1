/*
 * Triggers the plugin's one-time loading both when the application starts and when each project
 * opens; MyServiceImpl returns early on every call after the first.
 */
package com.alvero.ideaPlugin;

import com.intellij.ide.AppLifecycleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class MyEntryPoint implements AppLifecycleListener, StartupActivity {

  @Override
  public void appStarted(){
    MyService.get().loadPlugin();
  }

  @Override
  public void runActivity(@NotNull Project project){
    MyService.get().loadPlugin();
  }
}
