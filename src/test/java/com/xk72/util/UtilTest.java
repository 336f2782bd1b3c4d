package com.xk72.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.xk72.charles.SampleSettings;
import com.xk72.charles.model.ClassFilter;

class UtilTest {
  @Test
  void settingsSavedToFileLoadBack(@TempDir File dir) throws Exception {
    SampleSettings s = new SampleSettings();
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
    assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&apos;&lt;/a&gt;", XmlSerializer.escapeXml(xml));
    assertEquals(xml, XmlSerializer.unescapeXml(XmlSerializer.escapeXml(xml)));
  }

  @Test
  void classEnumeratorFindsAliasedClasses() {
    Collection classes = new ClassEnumerator("com.xk72.charles", new ClassFilter(XStreamAlias.class)).findClasses();
    assertTrue(classes.contains(SampleSettings.class));
    for (Object c : classes) {
      assertTrue(((Class) c).isAnnotationPresent(XStreamAlias.class));
    }
  }

  @Test
  void backgroundTasksRunOnDaemonThreads() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    boolean[] daemon = new boolean[1];
    BackgroundTasks.execute(() -> {
      daemon[0] = Thread.currentThread().isDaemon();
      done.countDown();
    });
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertTrue(daemon[0]);
  }
}
