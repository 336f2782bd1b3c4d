/*
 * Holds the rewrite tool's debugging flag and its list of rewrite sets on top of the enabled-tool
 * base, stored by XStream under the alias rewrite. init repairs the list after loading: it
 * initializes each set, drops null entries and replaces a null list with an empty one.
 */
package com.xk72.charles.tools.rewrite;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.charles.tools.AbstractEnabledToolConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("rewrite")
public class RewriteConfiguration extends AbstractEnabledToolConfiguration {

  private boolean debugging;
  
  private List sets = new ArrayList();
  
  @Override
  public void init() {
    super.init();
    if(sets != null) {
      for (Iterator iterator = sets.iterator(); iterator.hasNext();) {
        RewriteSet rewriteSet = (RewriteSet)iterator.next();
        if(rewriteSet != null) {
          rewriteSet.init();
        } else {
          iterator.remove();
        }
      }
    } else {
      sets = new ArrayList();
    }
  }

  public List getSets() {
    return sets;
  }

  public void setSets(List sets) {
    this.sets = sets;
  }

  public boolean isDebugging() {
    return debugging;
  }

  public void setDebugging(boolean debugging) {
    this.debugging = debugging;
  }
}
