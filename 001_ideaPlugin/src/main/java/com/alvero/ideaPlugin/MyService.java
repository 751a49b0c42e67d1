/*
 * Application-level access point: the entry point calls loadPlugin and the runners read the agent
 * port; get() throws NullPointerException if no implementation is registered.
 */
package com.alvero.ideaPlugin;

import com.intellij.openapi.application.ApplicationManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public interface MyService {

  @NotNull
  static MyService get(){
    return Objects.requireNonNull(ApplicationManager.getApplication().getService(MyService.class));
  }

  void loadPlugin();

  int getPort();
}
