package com.xk72.charles.lib;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses URL-encoded form text such as "a=1&b=x%20y" into its name/value entries, in order. A
 * field without "=" has an empty value.
 */
public class FormParser {
  private final List entries = new ArrayList();

  public FormParser(String text) {
    String[] fields = text.split("&");
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].length() > 0) {
        int eq = fields[i].indexOf('=');
        String name = eq < 0 ? fields[i] : fields[i].substring(0, eq);
        String value = eq < 0 ? "" : fields[i].substring(eq + 1);
        entries.add(new FormParser$Entry(decode(name), decode(value)));
      }
    }
  }

  private static String decode(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  public int size() {
    return entries.size();
  }

  public FormParser$Entry get(int i) {
    return (FormParser$Entry) entries.get(i);
  }
}
