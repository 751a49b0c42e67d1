/*
 * Edits one configuration's profiler options with a combo box listing every architecture, AUTO
 * included: a shows the given options, and CG builds fresh options from the current choice.
 */
package com.alvero.w;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The options panel: a labelled choice of the profiled JVM's architecture.
 */
public final class m extends JPanel {

  private final JComboBox<e> architecture = new JComboBox<>(e.values());

  public m(){
    super(new FlowLayout(FlowLayout.LEADING));
    JLabel label = new JLabel("JVM architecture:");
    label.setLabelFor(architecture);
    add(label);
    add(architecture);
  }

  public void a(l options){
    architecture.setSelectedItem(options.aFB);
  }

  public l CG(){
    l options = new l(null);
    // Choosing AUTO makes Cz give "".
    options.aFB = (e)architecture.getSelectedItem();
    return options;
  }
}
