package com.xk72.charles;

import java.util.ArrayList;
import java.util.List;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A settings-like bean for the serializer tests; found by ClassEnumerator through its alias.
 */
@XStreamAlias("sampleSettings")
public class SampleSettings {
  public String name;
  public int port;
  public List<String> hosts = new ArrayList<String>();
}
