package com.xk72.charles.gui.transaction.viewers;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The viewer type of one side (request or response) of a mapping, with the Protocol Buffers
 * details used when the type is PROTOBUF.
 */
@XStreamAlias("viewerContentType")
public class TransactionViewerContentTypeManager$ViewerContentTypeConfig implements Serializable {
  private TransactionViewer$ViewerContentType type;
  private String protobufDescriptor;
  private String protobufMessageType;
  /** null when unknown, TRUE for a delimited list, FALSE for a single message */
  private Boolean protobufDelimited;

  public TransactionViewerContentTypeManager$ViewerContentTypeConfig(TransactionViewer$ViewerContentType type, String protobufDescriptor,
      String protobufMessageType, Boolean protobufDelimited) {
    this.type = type;
    this.protobufDescriptor = protobufDescriptor;
    this.protobufMessageType = protobufMessageType;
    this.protobufDelimited = protobufDelimited;
  }

  public TransactionViewer$ViewerContentType getType() {
    return type;
  }

  public String getProtobufDescriptor() {
    return protobufDescriptor;
  }

  public String getProtobufMessageType() {
    return protobufMessageType;
  }

  public Boolean isProtobufDelimited() {
    return protobufDelimited;
  }
}
