/*
 * Tests for the util package. XmlSerializer must save settings and load them back, and escape and
 * unescape XML text. Its load must also read files written by a plain XMLEncoder while throwing
 * IOException for documents that build other types or call arbitrary methods. ClassEnumerator must
 * return only classes that carry XStreamAlias. BackgroundTasks must run work on daemon threads.
 */
package com.xk72.util;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.charles.SampleSettings;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.charles.model.ClassFilter;
import com.xk72.net.Location;

class UtilTest {
  @Test
  void settingsSavedToFileLoadBack(@TempDir File dir) throws Exception {
    SampleSettings s = new SampleSettings();
    // The name holds every XML special character, so the round trip fails unless the serializer
    // escapes them.
    s.name = "a <b> & 'c'";
    s.port = 8888;
    s.hosts.add("a.test");
    File f = new File(dir, "settings.xml");
    XmlSerializer.save(f, s);
    assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("<sampleSettings>"));
    SampleSettings t = (SampleSettings) XmlSerializer.load(f);
    assertEquals(s.name, t.name);
    assertEquals(s.port, t.port);
    assertEquals(s.hosts, t.hosts);

    String xml = "<a href=\"x\">&'</a>";
    // All five characters are replaced, e.g. a double quote becomes &quot; and an apostrophe
    // &apos;; unescaping restores the input exactly.
    assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&apos;&lt;/a&gt;", XmlSerializer.escapeXml(xml));
    assertEquals(xml, XmlSerializer.unescapeXml(XmlSerializer.escapeXml(xml)));
  }

  @Test
  void filesWithoutTheHeaderLoadOnlySettingsTypesAndMethods(@TempDir File dir) throws Exception {
    RecordingConfiguration c = new RecordingConfiguration();
    c.setMaxTransactions(42);
    c.getRecordHosts().add(new DefaultLocationMatch(Location.parse("a.test/x/*")));
    File f = new File(dir, "old.xml");
    // Written with a bare XMLEncoder, not XmlSerializer.save, so load must accept this format as
    // well as its own.
    try (XMLEncoder e = new XMLEncoder(new FileOutputStream(f))) {
      e.writeObject(c);
    }
    RecordingConfiguration t = (RecordingConfiguration) XmlSerializer.load(f);
    assertEquals("42 [a.test/x/*]", t.getMaxTransactions() + " " + t.getRecordHosts().getLocationPatterns());
    // Each document must make load throw IOException: one constructs a java.util.Random, the other
    // calls Integer.parseInt; the object string names the failing case.
    for (String object : new String[] { "<object class='java.util.Random'/>", "<object class='java.lang.Integer' method='parseInt'><string>7</string></object>" }) {
      Files.writeString(f.toPath(), "<java>" + object + "</java>");
      assertThrows(IOException.class, () -> XmlSerializer.load(f), object);
    }
  }

  @Test
  void classEnumeratorFindsAliasedClasses() {
    // Scans classes under com.xk72.charles that the filter accepts for XStreamAlias; every result
    // must carry the annotation and SampleSettings must be among them.
    Collection classes = new ClassEnumerator("com.xk72.charles", new ClassFilter(XStreamAlias.class)).findClasses();
    assertTrue(classes.contains(SampleSettings.class));
    for (Object c : classes) {
      assertTrue(((Class) c).isAnnotationPresent(XStreamAlias.class));
    }
  }

  @Test
  void backgroundTasksRunOnDaemonThreads() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    // The one-element array lets the lambda hand a value to the test thread; countDown before
    // await returns makes the write visible to the read.
    boolean[] daemon = new boolean[1];
    BackgroundTasks.execute(() -> {
      daemon[0] = Thread.currentThread().isDaemon();
      done.countDown();
    });
    // await returns false after 5 seconds, so a task that never runs fails the test instead of
    // hanging it.
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertTrue(daemon[0]);
  }
}
