/*
 * Enumerates the content types a transaction viewer can be set to use, each with the label shown
 * to the user. toString returns that label, so combo boxes and tables render it directly.
 */
package com.xk72.charles.gui.transaction.viewers;

public enum TransactionViewer$ViewerContentType {

  HTML("HTML"),
  CSS("CSS"),
  IMAGE("Image"),
  XML("XML"),
  JAVASCRIPT("Javascript"),
  JSON("JSON"),
  SWF("SWF"),
  AMF("AMF"),
  PROTOBUF("Protocol Buffers");

  private final String displayName;

  public static TransactionViewer$ViewerContentType[] copyValues() {
   return values().clone();
  }

  private static TransactionViewer$ViewerContentType fromString(String key) {
    return Enum.valueOf(TransactionViewer$ViewerContentType.class, key);
  }

  private TransactionViewer$ViewerContentType(String displayName) {
    this.displayName = displayName;
  }

  public final String getDisplayName() {
    return displayName;
  }

  @Override
  public final String toString() {
    return getDisplayName();
  }

}
