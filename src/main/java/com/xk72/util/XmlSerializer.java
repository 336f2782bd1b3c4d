/*
 * Saves objects as UTF-8 XML through one shared XStream instance. It loads either that format or
 * documents written by the JavaBeans encoder. Writing puts an XML declaration and a marker
 * instruction before the XStream output. Reading peeks at the first 80 characters for that marker
 * and picks XStream or XMLDecoder accordingly. Before XMLDecoder sees a document,
 * checkDecoderDocument parses it with SAX and rejects elements, methods or class names outside
 * what it allows, using XStream's type permissions.
 */
package com.xk72.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.xk72.charles.model.ClassFilter;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlSerializer {

    /**
     * Marks XStream output; a document without it in its first 80 characters goes to the bean
     * decoder.
     */
    private static final String CHARLES_HEADER = "<?charles serialisation-version='2.0' ?>";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final XStream xstream = new XStream(new DomDriver());
    /** What the bean encoder writes for beans, strings, numbers, collections, maps and enums. */
    private static final Set<String> DECODER_ELEMENTS = Set.of("java", "object", "void", "array", "class", "null",
            "string", "char", "byte", "short", "int", "long", "float", "double", "boolean");
    /**
     * Only these values of a method attribute pass the check; elements with no method attribute
     * are not limited by this set.
     */
    private static final Set<String> DECODER_METHODS = Set.of("add", "put", "valueOf");

    static {
        xstream.autodetectAnnotations(false);
        // Permits types in com.xk72 and its subpackages; the realClass calls in
        // checkDecoderDocument are judged against these same permissions.
        xstream.allowTypesByWildcard(new String[] {"com.xk72.**"});

        String basePackage = "com.xk72.charles";
        // Runs once when the class loads: it gathers classes under com.xk72.charles chosen by a
        // ClassFilter built from XStreamAlias, so that XStream registers their annotations while
        // autodetection is off.
        ClassEnumerator ce = new ClassEnumerator(basePackage, new ClassFilter(XStreamAlias.class));
        Collection<Class> classes = ce.findClasses();
        xstream.processAnnotations(classes.toArray(new Class[classes.size()]));
    }

    public static String escapeXml(String xml) {
        // The ampersand goes first so the ampersands added by later entities are not escaped
        // again; < becomes &lt;, not &amp;lt;.
        xml = StringReplacer.replace(xml, "&", "&amp;");
        xml = StringReplacer.replace(xml, "<", "&lt;");
        xml = StringReplacer.replace(xml, ">", "&gt;");
        xml = StringReplacer.replace(xml, "\"", "&quot;");
        xml = StringReplacer.replace(xml, "'", "&apos;");
        return xml;
    }

    public static String unescapeXml(String xml) {
        xml = StringReplacer.replace(xml, "&amp;", "&");
        xml = StringReplacer.replace(xml, "&lt;", "<");
        xml = StringReplacer.replace(xml, "&gt;", ">");
        xml = StringReplacer.replace(xml, "&quot;", "\"");
        xml = StringReplacer.replace(xml, "&apos;", "'");
        return xml;
    }

    private static String toXmlString(Object obj) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                writeXml(baos, obj);
                return new String(baos.toByteArray(), UTF8);
            }
            finally {
                baos.close();
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void save(File file, Object object) throws IOException {
        OutputStream o = new BufferedOutputStream(new FileOutputStream(file));
        try {
            writeXml(o, object);
        }
        finally {
            // Closing flushes the buffered bytes; writeXml only flushes its writer into this
            // stream.
            o.close();
        }
    }

    private static void writeXml(OutputStream o, Object object) throws IOException {
        final OutputStreamWriter w;
        w = new OutputStreamWriter(o, UTF8);
        // The declaration and marker come before the XStream output so that readStream can
        // recognise this format from its opening text.
        w.write("<?xml version='1.0' encoding='UTF-8' ?>\n");
        w.write(CHARLES_HEADER);
        w.write("\n");

        xstream.toXML(object, w);
        w.flush();
    }

    private static Object fromString(String xml) {
        try {
            return readStream(new ByteArrayInputStream(xml.getBytes(UTF8)));
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object load(File file) throws IOException {
        InputStream i = new BufferedInputStream(new FileInputStream(file));
        try {
            return readStream(i);
        }
        finally {
            i.close();
        }
    }

    private static Object readStream(InputStream i) throws IOException {
        InputStream ii;
        if (i.markSupported()) {
            ii = i;
        }
        else {
            ii = new BufferedInputStream(i);
        }

        // A limit of Integer.MAX_VALUE lets reset return to the start however much the reader
        // buffered while peeking.
        ii.mark(Integer.MAX_VALUE);
        String head = peekText(ii);
        ii.reset();
        if (head.contains(CHARLES_HEADER)) {
            return readXStream(ii);
        }
        else {
            return readXmlDecoder(ii);
        }
    }

    private static String peekText(InputStream i) throws IOException {
        InputStreamReader ir = new InputStreamReader(i, UTF8);
        char[] buf = new char[80];
        int offs = 0;
        // Loops because read may return fewer characters than asked for. It stops after 80
        // characters or at end of stream, so a short file gives a shorter head.
        while (offs < buf.length) {
            int read = ir.read(buf, offs, buf.length - offs);
            if (read < 0) break;
            offs += read;
        }
        return new String(buf, 0, offs);
    }

    private static Object readXStream(InputStream ii) {
        return xstream.fromXML(new InputStreamReader(ii, UTF8));
    }

    private static Object readXmlDecoder(InputStream ii) throws IOException {
        // The whole document is held in memory because it is parsed twice: once by the SAX check
        // and once by XMLDecoder.
        byte[] xml = ii.readAllBytes();
        checkDecoderDocument(xml);
        XMLDecoder d = new XMLDecoder(new ByteArrayInputStream(xml));
        try {
            return d.readObject();
        }
        finally {
            d.close();
        }
    }

    /**
     * Refuses a document for the bean decoder, before anything in it is made or called, when it has
     * an element that the bean encoder does not write, calls a method other than those that fill
     * collections, maps and enums, or names a type that the XStream reader would not read.
     */
    private static void checkDecoderDocument(byte[] xml) throws IOException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
                private StringBuilder className;

                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    String method = attributes.getValue("method");
                    // For example, <void method="add"> passes, while <void method="remove"> or a
                    // <property> element throws.
                    if (!DECODER_ELEMENTS.contains(qName) || (method != null && !DECODER_METHODS.contains(method))) {
                        throw new SAXException("Not allowed in settings: <" + qName + (method != null ? " method=\"" + method + "\">" : ">"));
                    }
                    // The class of the root element names the decoder, not a type in the document.
                    if (!qName.equals("java") && attributes.getValue("class") != null) {
                        // realClass throws an XStreamException for a type that is not permitted or
                        // cannot be resolved, which the catch below turns into an IOException.
                        xstream.getMapper().realClass(attributes.getValue("class"));
                    }
                    // Text is collected only inside <class> elements, whose content is a type
                    // name.
                    className = qName.equals("class") ? new StringBuilder() : null;
                }

                public void characters(char[] ch, int start, int length) {
                    if (className != null) {
                        className.append(ch, start, length);
                    }
                }

                public void endElement(String uri, String localName, String qName) {
                    if (qName.equals("class")) {
                        // The name is checked only when the element closes, because the parser may
                        // deliver its text in several chunks.
                        xstream.getMapper().realClass(className.toString().trim());
                    }
                    className = null;
                }
            });
        }
        catch (ParserConfigurationException | SAXException | XStreamException e) {
            // Every rejection surfaces as an IOException thrown before XMLDecoder is created, so
            // load callers see one failure type.
            throw new IOException(e.getMessage(), e);
        }
    }

}
