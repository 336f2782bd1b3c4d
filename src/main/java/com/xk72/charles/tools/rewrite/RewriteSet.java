package com.xk72.charles.tools.rewrite;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A set of rewrite rules.
 */
@XStreamAlias("rewriteSet")
public class RewriteSet implements Serializable {

  private List rules = new ArrayList();

  /**
   * Initialises each rule; a loaded set without rules gets an empty list.
   */
  public void init() {
    if(rules == null) {
      rules = new ArrayList();
    }
    for (Iterator iterator = rules.iterator(); iterator.hasNext();) {
      ((RewriteRule)iterator.next()).init();
    }
  }

  public List getRules() {
    return rules;
  }

  public void setRules(List rules) {
    this.rules = rules;
  }
}
