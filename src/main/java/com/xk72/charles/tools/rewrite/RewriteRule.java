/*
 * Describes one rewrite rule: a type code, match and replacement header and value pairs with regex
 * flags, request and response scope, and replace options, stored by XStream as rewriteRule. Type
 * codes and display labels sit in two parallel arrays, which labelForType and typeForLabel search
 * by position. getRuleTypeDescription, getMatchAndNewDescription and toString build short display
 * texts. init fills in replaceType for rules that have none, and the scope getters override the
 * stored flags for several types.
 */
package com.xk72.charles.tools.rewrite;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("rewriteRule")
public class RewriteRule implements Serializable, Cloneable {
  
  private static final int addHeaderType = 1;
  private static String addHeaderLabel = "Add Header";
  private static final int removeHeaderType = 2;
  private static String removeHeaderLabel = "Remove Header";
  private static final int modifyHeaderType = 3;
  private static String modifyHeaderLabel = "Modify Header";
  private static final int hostType = 4;
  private static String hostLabel = "Host";
  private static final int pathType = 5;
  private static String pathLabel = "Path";
  private static final int urlType = 6;
  private static String urlLabel = "URL";
  private static final int bodyType = 7;
  private static String bodyLabel = "Body";
  private static final int addQueryParamType = 8;
  private static String addQueryParamLabel = "Add Query Param";
  private static final int modifyQueryParamType = 9;
  private static String modifyQueryParamLabel = "Modify Query Param";
  private static final int removeQueryParamType = 10;
  private static String removeQueryParamLabel = "Remove Query Param";
  private static final int responseStatusType = 11;
  private static String responseStatusLabel = "Response Status";
  
  private static int noneType = 0;

  private static int unusedTypeOne = 1;
  private static int unusedTypeTwo = 2;
  
  /**
   * Paired with typeLabels by index, so the two arrays must be edited together; the order is the
   * display order, not numeric. Example: labelForType(3) finds 3 at index 1 and returns "Modify
   * Header".
   */
  private static final int[] typeCodes = { addHeaderType,
                                           modifyHeaderType,
                                           removeHeaderType,
                                           hostType,
                                           pathType,
                                           urlType,
                                           addQueryParamType,
                                           modifyQueryParamType,
                                           removeQueryParamType,
                                           responseStatusType,
                                           bodyType };
  /**
   * Holds the same String instances as the label fields, which typeForLabel relies on because it
   * compares by reference.
   */
  private static final String[] typeLabels = { addHeaderLabel,
                                               modifyHeaderLabel,
                                               removeHeaderLabel,
                                               hostLabel,
                                               pathLabel,
                                               urlLabel,
                                               addQueryParamLabel,
                                               modifyQueryParamLabel,
                                               removeQueryParamLabel,
                                               responseStatusLabel,
                                               bodyLabel };
  
  private boolean active;

  private int ruleType;

  private String matchHeader;
  private String matchValue;
  
  private boolean matchHeaderRegex;
  private boolean matchValueRegex;
  
  private boolean matchRequest;
  private boolean matchResponse;

  private String newHeader;
  private String newValue;

  private boolean newHeaderRegex;
  private boolean newValueRegex;

  private boolean matchWholeValue;
  private int replaceType;

  /**
   * replaceType 0 means unset: body rules get 2 and every other type gets 1. A non-body rule with
   * a regex match value is also switched to whole-value matching. Once replaceType is non-zero,
   * later calls change nothing.
   */
  public void init() {
    // initialise replaceType if it's zero
    if(replaceType == 0) {
      if(ruleType == bodyType) {
        replaceType = 2;
      } else {
        replaceType = 1;
      }

      if(matchValueRegex && ruleType != bodyType) {
        matchWholeValue = true;
      }
    }
  }

  public String getRuleTypeDescription() {
    // Header, query, status and body types get short verbs; host, path and URL fall through to
    // their table labels, such as "Host". A code missing from the table, such as 0, gives
    // "Unknown".
    switch(ruleType) {
      case bodyType:
        return bodyLabel;
      case addHeaderType:
        return "Append";
      case removeHeaderType:
        return "Remove";
      case modifyHeaderType:
        return "Modify";
      case addQueryParamType:
        return "Append Query";
      case modifyQueryParamType:
        return "Modify Query";
      case removeQueryParamType:
        return "Remove Query";
      case responseStatusType:
        return "Status";
      default:
        String newStyleLabel = labelForType(ruleType);
        if(newStyleLabel != null) return newStyleLabel;
        break;
    }
    return "Unknown";
  }

  public String getMatchAndNewDescription() {
    StringBuffer description = new StringBuffer();
    // Host, path, URL and body rules all print as "match -> new". For example, match "a.com" with
    // new "b.com" gives "a.com -> b.com", while new "b.com" alone gives "b.com" with no arrow.
    if(ruleType == hostType || ruleType == pathType || ruleType == urlType) {
      boolean hasMatch = false;
      
      if(matchValue != null && matchValue.length() > 0) {
        description.append(matchValue);
        hasMatch = true;
      }

      if(hasMatch) {
        description.append(" -> ");
      }
      
      if(newValue != null && newValue.length() > 0) {
        description.append(newValue);
      }
    } else if(ruleType == bodyType) {
      boolean hasMatch = false;

      if(matchValue != null && matchValue.length() > 0) {
        description.append(matchValue);
        hasMatch = true;
      }

      if(hasMatch) {
        description.append(" -> ");
      }
      
      if(newValue != null && newValue.length() > 0) {
        description.append(newValue);
      }
    } else {
      boolean hasMatch = false;
      if(matchHeader != null && matchHeader.length() > 0) {
        description.append(matchHeader);
        description.append(':');
        hasMatch = true;
      }
      if(matchValue != null && matchValue.length() > 0) {
        description.append(matchValue);
        hasMatch = true;
      }
      
      if(ruleType != removeHeaderType) {
        if(hasMatch) {
          description.append(" -> ");
        }
        if(newHeader != null && newHeader.length() > 0) {
          description.append(newHeader);
          description.append(':');
        }
        if(newValue != null && newValue.length() > 0) {
          description.append(newValue);
        }
      }
    }
    return description.toString();
  }
  
  @Override
  public String toString() {
    StringBuffer description = new StringBuffer();
    
    // Uses the full table label, such as "Modify Header", rather than the short verbs of
    // getRuleTypeDescription.
    description.append(labelForType(ruleType));
    description.append(": ");
    
    boolean hasMatch = false;
    if(matchHeader != null && matchHeader.length() > 0) {
      description.append(matchHeader);
      description.append(':');
      hasMatch = true;
    }
    if(matchValue != null && matchValue.length() > 0) {
      description.append(matchValue);
      hasMatch = true;
    }
    if(ruleType != removeHeaderType) {
      if(hasMatch) {
        description.append(" -> ");
      }
      if(newHeader != null && newHeader.length() > 0) {
        description.append(newHeader);
        description.append(':');
      }
      if(newValue != null && newValue.length() > 0) {
        description.append(newValue);
      }
    }
    
    if(description.length() == 0) {
      description.append("<Empty Rule>");
    }
    
    return description.toString();
  }
  
  public static String[] getTypeLabels() {
    return typeLabels;
  }

  public static int typeForLabel(String typeLabel) {
    for(int c = 0; c < typeLabels.length; ++c) {
      // Reference comparison: only the exact instances from getTypeLabels match, and an equal but
      // separate string returns -1.
      if(typeLabel == typeLabels[c]) {
        return typeCodes[c];
      }
    }
    
    return -1;
  }

  public static String labelForType(int typeCode) {
    // Linear search; a code not in typeCodes gives null.
    for(int c = 0; c < typeCodes.length; ++c) {
      if(typeCode == typeCodes[c]) {
        return typeLabels[c];
      }
    }
    
    return null;
  }
  
  @Override
  public RewriteRule clone() {
    try {
      // Every field is a primitive or an immutable String, so the shallow copy shares no mutable
      // state with the original.
      return (RewriteRule)super.clone();
    } catch(CloneNotSupportedException x) {}
    
    return null;
  }
  
  public boolean isActive() {
    return active;
  }
  
  public void setActive(boolean b) {
    active = b;
  }

  public String getMatchHeader() {
    return matchHeader;
  }

  public void setMatchHeader(String matchHeader) {
    this.matchHeader = matchHeader;
  }

  public boolean isMatchHeaderRegex() {
    return matchHeaderRegex;
  }

  public void setMatchHeaderRegex(boolean b) {
    this.matchHeaderRegex = b;
  }
  
  public boolean isMatchRequest() {
    // for Host/Path/URL rules, only apply to requests.
    switch(ruleType) {
      case hostType:
      case pathType:
      case urlType:
        return true;
    // Query parameter rules, like host, path and URL rules, are request-only whatever matchRequest
    // holds.
    case addQueryParamType:
    case modifyQueryParamType:
    case removeQueryParamType:
        return true;
      // Status rules never apply to requests.
      case responseStatusType:
        return false;
      default:
        break;
    }
    // Header and body rules use the stored flag, so they can apply to requests and responses at
    // once.
    return matchRequest;
  }

  public void setMatchRequest(boolean b) {
    this.matchRequest = b;
  }

  public boolean isMatchResponse() {
    // for Host/Path/URL rules, only apply to requests.
    switch(ruleType) {
        case hostType:
        case pathType:
        case urlType:
        case addQueryParamType:
        case modifyQueryParamType:
        case removeQueryParamType:
            return false;
        // Status rules always apply to responses; the request-only types above never do.
        case responseStatusType:
            return true;
        default:
            break;
    }
    return matchResponse;
  }

  public void setMatchResponse(boolean b) {
    this.matchResponse = b;
  }

  public String getMatchValue() {
    return matchValue;
  }

  public void setMatchValue(String matchValue) {
    this.matchValue = matchValue;
  }

  public boolean isMatchValueRegex() {
    return matchValueRegex;
  }

  public void setMatchValueRegex(boolean b) {
    this.matchValueRegex = b;
  }

  public String getNewHeader() {
    return newHeader;
  }

  public void setNewHeader(String newHeader) {
    this.newHeader = newHeader;
  }
  
  public boolean isNewHeaderRegex() {
    return newHeaderRegex;
  }

  public void setNewHeaderRegex(boolean b) {
    this.newHeaderRegex = b;
  }

  public String getNewValue() {
    return newValue;
  }

  public void setNewValue(String newValue) {
    this.newValue = newValue;
  }

  public boolean isNewValueRegex() {
    return newValueRegex;
  }

  public void setNewValueRegex(boolean b) {
    this.newValueRegex = b;
  }

  public int getRuleType() {
    return ruleType;
  }

  public void setRuleType(int ruleType) {
    this.ruleType = ruleType;
  }

  public boolean isMatchWholeValue() {
    return matchWholeValue;
  }

  public void setMatchWholeValue(boolean b) {
    this.matchWholeValue = b;
  }

  private void initReplaceType() {
    if(replaceType == 0) {
      if(ruleType == bodyType) {
        replaceType = 2;
      } else {
        replaceType = 1;
      }

      if(matchValueRegex && ruleType != bodyType) {
        matchWholeValue = true;
      }
    }
  }

  /**
   * Stays 0 until init or setReplaceType runs; init uses 2 as the body default and 1 for all other
   * types.
   */
  public int getReplaceType() {
    return replaceType;
  }

  public void setReplaceType(int replaceType) {
    this.replaceType = replaceType;
  }

}
