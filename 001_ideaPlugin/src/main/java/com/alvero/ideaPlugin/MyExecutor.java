/*
 * Defines the "Profile " executor that the IDE offers for launching, with its id, labels, icons
 * and help topic, and sends its output to the Run tool window. MyRunner and MyExternalSystemRunner
 * accept a launch only when its executor id equals EXECUTOR_ID.
 */
package com.alvero.ideaPlugin;

import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.Executor;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.wm.ToolWindowId;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyExecutor extends Executor {

  /**
   * Also serves as the action name and as MyRunner's runner id, so changing it changes which
   * runners accept this executor; the trailing space is part of the value.
   */
  @NotNull
  public static final String EXECUTOR_ID = "Profile ";

  @Override
  @NotNull
  public String getToolWindowId(){
    return ToolWindowId.RUN;
  }

  @Override
  @NotNull
  public Icon getToolWindowIcon(){
    return IconLoader.getIcon("/com/alvero/ideaPlugin/profile.svg", MyExecutor.class);
  }

  @Override
  @NotNull
  public Icon getIcon(){
    return IconLoader.getIcon("/com/alvero/ideaPlugin/profile.svg", MyExecutor.class);
  }

  @Override
  @Nullable
  public Icon getDisabledIcon(){
    return null;
  }

  @Override
  public String getDescription(){
    return ExecutionBundle.message("standard.runner.description");
  }

  @Override
  @NotNull
  public String getActionName(){
    return EXECUTOR_ID;
  }

  @Override
  @NotNull
  public String getId(){
    return EXECUTOR_ID;
  }

  @Override
  @NotNull
  public String getStartActionText(){
    return "Profile";
  }

  @Override
  @NotNull
  public String getContextActionId(){
    return "ProfileClass " ;
  }

  @Override
  @NotNull
  public String getHelpId(){
    return "ideaInterface.run";
  }
}
