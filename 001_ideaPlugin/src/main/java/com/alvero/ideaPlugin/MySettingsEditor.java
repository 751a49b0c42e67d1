/*
 * Wraps panel m as the editor for MySettings: resetEditorFrom loads the stored option string into
 * the panel, and applyEditorTo writes the panel's string back.
 */
package com.alvero.ideaPlugin;

import com.intellij.openapi.options.SettingsEditor;
import com.alvero.am.e;
import com.alvero.w.l;
import com.alvero.w.m;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MySettingsEditor extends SettingsEditor<MySettings> {

  @Nullable
  private m panel;

  @Override
  public void resetEditorFrom(@NotNull MySettings settings){
    // The panel exists only between createEditor and disposeEditor, so reset and apply depend on
    // createEditor having run first.
    if(panel==null){
      e.ayl();
    }
    panel.a(new l(settings.myExternalizedOptions));
  }

  @Override
  public void applyEditorTo(@NotNull MySettings settings){
    if(panel==null){
      e.ayl();
    }
    settings.myExternalizedOptions = panel.CG().Cz();
  }

  @Override
  @NotNull
  public JComponent createEditor(){
    // Reusing an existing panel keeps repeated calls from replacing the one that reset and apply
    // work on.
    if(panel==null){
      panel = new m();
    }
    return panel;
  }

  @Override
  public void disposeEditor(){
    panel = null;
  }
}
