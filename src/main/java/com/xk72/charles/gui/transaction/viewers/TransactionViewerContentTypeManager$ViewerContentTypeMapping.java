/*
 * A location match, enabled by default through DefaultLocationMatch, that adds one viewer content
 * type config for the request side and one for the response side. XStream writes it under the
 * alias viewerMapping.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.charles.lib.DefaultLocationMatch;

/**
 * A location with the viewer types of its request and response content; either may be null.
 */
@XStreamAlias("viewerMapping")
public class TransactionViewerContentTypeManager$ViewerContentTypeMapping extends DefaultLocationMatch {
  /**
   * Each side is set on its own, so setting one leaves the other unchanged.
   */
  private TransactionViewerContentTypeManager$ViewerContentTypeConfig requestType;
  private TransactionViewerContentTypeManager$ViewerContentTypeConfig responseType;

  public TransactionViewerContentTypeManager$ViewerContentTypeConfig getRequestType() {
    return requestType;
  }

  public void setRequestType(TransactionViewerContentTypeManager$ViewerContentTypeConfig requestType) {
    this.requestType = requestType;
  }

  public TransactionViewerContentTypeManager$ViewerContentTypeConfig getResponseType() {
    return responseType;
  }

  public void setResponseType(TransactionViewerContentTypeManager$ViewerContentTypeConfig responseType) {
    this.responseType = responseType;
  }
}
