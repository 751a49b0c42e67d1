/*
 * Per-configuration runner settings that keep the profiler options as one string in an option
 * element named myExternalizedOptions. They also remember whether that element had no value
 * attribute, so writing can reproduce the same shape.
 */
package com.alvero.ideaPlugin;

import com.intellij.execution.configurations.RunnerSettings;
import com.alvero.am.cf;

import java.util.List;

import org.jdom.Element;

public final class MySettings implements RunnerSettings {
  private static final String OPTION_NAME = "myExternalizedOptions";
  public String myExternalizedOptions;
  private boolean noValueAttribute;

  @Override
  public void readExternal(Element element){
    myExternalizedOptions = null;
    noValueAttribute = false;
    List<Element> options = element.getChildren("option");
    if(options==null){
      return;
    }
    // When several matching options exist, the last one wins.
    for(Element option : options){
      if(!OPTION_NAME.equals(option.getAttributeValue("name"))){
        continue;
      }
      noValueAttribute = option.getAttribute("value")==null;
      myExternalizedOptions = option.getAttributeValue("value");
    }
  }

  @Override
  public void writeExternal(Element element){
    // When cf.dx is true for the string, a value-less element is written only if one was read that
    // way; otherwise nothing is written.
    if(cf.dx(myExternalizedOptions)){
      if(noValueAttribute){
        Element option = new Element("option");
        element.addContent(option);
        option.setAttribute("name", OPTION_NAME);
      }
    } else{
      Element option = new Element("option");
      element.addContent(option);
      option.setAttribute("name", OPTION_NAME);
      option.setAttribute("value", myExternalizedOptions);
    }
  }
}
