package com.xk72.charles.lib;

/**
 * One decoded name/value field of a FormParser.
 */
public class FormParser$Entry {
  private final String name;
  private final String value;

  FormParser$Entry(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
