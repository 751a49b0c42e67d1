/*
 * Checks MySettings' XML round trip and MySettingsEditor's two-way binding with the options panel.
 * roundTrip reads saved XML into fresh settings and writes them to a new element, so equal text
 * means nothing was lost or added.
 */
package com.alvero.ideaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alvero.w.e;

import java.io.StringReader;

import javax.swing.JComboBox;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

public class SettingsTest {
  private static String roundTrip(String saved) throws Exception {
    MySettings settings = new MySettings();
    settings.readExternal(new SAXBuilder().build(new StringReader(saved)).getRootElement());
    Element written = new Element("settings");
    settings.writeExternal(written);
    return new XMLOutputter().outputString(written);
  }

  @Test
  public void savedOptionsRoundTripAndABareOptionIsKept() throws Exception {
    String saved = "<settings><option name=\"myExternalizedOptions\" value=\"arch=arm64\" /></settings>";
    assertEquals(saved, roundTrip(saved));
    String bare = "<settings><option name=\"myExternalizedOptions\" /></settings>";
    // An option element with no value attribute is written back as it was.
    assertEquals(bare, roundTrip(bare));
    // An empty value, like the defaults, writes nothing, and the unknown option is dropped.
    assertEquals("<settings />", roundTrip("<settings><option name=\"myExternalizedOptions\" value=\"\" /><option name=\"other\" value=\"x\" /></settings>"));
  }

  @Test
  public void editorShowsTheSavedOptionsAndAppliesTheUsersChoice(){
    MySettingsEditor editor = new MySettingsEditor();
    // The combo box is child 1 of the panel, because it is added after its label.
    JComboBox<?> architecture = (JComboBox<?>)editor.createEditor().getComponent(1);
    MySettings settings = new MySettings();
    settings.myExternalizedOptions = "arch=x86";
    editor.resetEditorFrom(settings);
    assertEquals(e.X86, architecture.getSelectedItem());
    architecture.setSelectedItem(e.ARM64);
    editor.applyEditorTo(settings);
    assertEquals("arch=arm64", settings.myExternalizedOptions);
    architecture.setSelectedItem(e.AUTO);
    editor.applyEditorTo(settings);
    // AUTO externalizes to the empty string.
    assertEquals("", settings.myExternalizedOptions);
    editor.disposeEditor();
    // Once disposed, the editor refuses to apply and fails with an AssertionError.
    assertThrows(AssertionError.class, () -> editor.applyEditorTo(settings));
  }
}
