/*
 * Tool configuration, serialized by XStream under the alias viewerMappings, that holds the list of
 * viewer mappings. setMappings stores the reference it is given, so getMappings returns null after
 * a null is set.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.charles.tools.AbstractEnabledToolConfiguration;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("viewerMappings")
public class TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration extends AbstractEnabledToolConfiguration {
  private List mappings = new ArrayList(0);

  public List getMappings() {

    return mappings;
  }

  public void setMappings(List mappings) {

    this.mappings = mappings;
  }
}
