/*
 * Holds the application-wide launcher: loadPlugin starts it once and logs the IDE version, getPort
 * hands its port to the runners, and disposal closes it.
 */
package com.alvero.ideaPlugin;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.components.Service;
import com.alvero.w.d;
import com.alvero.w.j;

import org.jetbrains.annotations.NotNull;

@Service
public final class MyServiceImpl implements Disposable, MyService {

  @NotNull
  final d launcher = new d();
  /**
   * Once set, repeated calls from application start and each project's startup return early.
   */
  private boolean loaded;

  @Override
  public void loadPlugin(){
    if(loaded){
      return;
    }
    loaded = true;
    j.a("IDEA version: " + ApplicationInfo.getInstance().getFullVersion());
    launcher.a(new b());
  }

  @Override
  public int getPort(){
    return launcher.getPort();
  }

  @Override
  public void dispose(){
    launcher.close();
  }
}
