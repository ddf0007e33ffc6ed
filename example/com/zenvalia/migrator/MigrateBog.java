// Does the host migration tool's part: creates both converters, walks a .bog file and prints the
// migrated one.
package com.zenvalia.migrator;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.baja.migration.BIBogElementConverter;
import javax.baja.util.Version;
import javax.baja.xml.XElem;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.zenvalia.migrator.ontModbusKit.BOntrolModbusUtilConverter;
import com.zenvalia.migrator.ontSedona.BSedonanetConverter;

public class MigrateBog
{
  /**
   * A type spec listed by both converters maps to the later one in the array, since put replaces
   * the earlier entry.
   */
  private final Map<String, BIBogElementConverter> converters =
    new HashMap<String, BIBogElementConverter>();
  /**
   * Module prefix to module name, filled in document order as the walk meets m attributes and
   * never cleared. A declaration therefore stays in force for every later element, not just its
   * descendants, and a prefix declared again takes the new module.
   */
  private final Map<String, String> modules = new HashMap<String, String>();

  /**
   * Create the converters and map each type spec they list to its converter.
   */
  public MigrateBog() {
    for (BIBogElementConverter c :
         new BIBogElementConverter[] { new BSedonanetConverter(), new BOntrolModbusUtilConverter() }) {
      for (String typeSpec : c.getConvertTypes())
        converters.put(typeSpec, c);
    }
  }

  /**
   * Migrate the .bog file named by args[0] and print it on standard output.
   */
  public static void main(String[] args) {
    try {
      XElem root = read(new File(args[0]));
      new MigrateBog().migrate(root);
      // Autoflush and UTF-8, so the printed bytes match the encoding named in the declaration
      // below.
      PrintStream out = new PrintStream(System.out, true, "UTF-8");
      out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      out.println(root);
    } catch (Exception e) {
      // getMessage can be null, which prints as "null". System.exit ends the whole JVM, including
      // one running tests that call main.
      System.err.println("Migration failed: " + e.getMessage());
      System.exit(1);
    }
  }

  /**
   * Read a .bog file into an XElem tree and return its root.
   */
  public static XElem read(File file) throws Exception {
    final Deque<XElem> open = new ArrayDeque<XElem>();
    final XElem[] root = new XElem[1];
    // Only elements and their attributes are kept; text, comments and processing instructions are
    // dropped. Names come from qName, so prefixes stay as written. root is a one-element array
    // because the handler can only capture effectively final locals.
    SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
      @Override
      public void startElement(String uri, String local, String qName, Attributes attrs) {
        XElem e = new XElem(qName);
        for (int i = 0; i < attrs.getLength(); ++i)
          e.setAttr(attrs.getQName(i), attrs.getValue(i));
        if (open.isEmpty())
          root[0] = e;
        else
          open.peek().addContent(e);
        open.push(e);
      }

      @Override
      public void endElement(String uri, String local, String qName) {
        open.pop();
      }
    });
    return root[0];
  }

  /**
   * Convert the p elements below the root, made by the version in its version attribute.
   */
  public void migrate(XElem root) throws Exception {
    // Every element is converted against the one version taken from the root; an absent attribute
    // passes null to Version.
    walk(root, new Version(root.get("version")));
  }

  /**
   * Convert each p child in document order, each before its children; a null return removes it.
   */
  private void walk(XElem parent, Version version) throws Exception {
    // removeContent below changes the parent's children during this loop, so the loop relies on
    // elems returning an array apart from that list.
    for (XElem x : parent.elems("p")) {
      // Declared before t is resolved, so an element's own m can declare the prefix its t uses.
      declare(x);
      // A t with no known prefix gives a null spec and normally no converter, which leaves the
      // element unchanged while its children are still walked.
      String typeSpec = typeSpec(x.get("t"));
      BIBogElementConverter c = converters.get(typeSpec);
      // Both converters change the element in place, or return null to remove it.
      XElem converted = c == null ? x : c.convertXElem(x, typeSpec, version);
      // A removed element takes its whole subtree with it: its children are never walked.
      if (converted == null) {
        parent.removeContent(x);
        continue;
      }
      // Declared again because a converter may set a new m, such as ndriver=ndriver, that its
      // children's t attributes use.
      declare(converted);
      // Walking the converted element means children that a converter adds or retypes are
      // converted too, each after its parent.
      walk(converted, version);
    }
  }

  /**
   * Record the module prefix that an m attribute, prefix=module, declares.
   */
  private void declare(XElem x) {
    String m = x.get("m");
    // indexOf > 0 skips an m with no '=' or with an empty prefix. Example: sn=sedonanet records sn
    // -> sedonanet.
    if (m != null && m.indexOf('=') > 0)
      modules.put(m.substring(0, m.indexOf('=')), m.substring(m.indexOf('=') + 1));
  }

  /**
   * Resolve a t attribute, prefix:Type, to its type spec, module:Type, or null.
   */
  private String typeSpec(String t) {
    // Example: with sn -> sedonanet, sn:SedonaNetwork gives sedonanet:SedonaNetwork. An undeclared
    // prefix, or a t without ':', gives null.
    if (t == null || t.indexOf(':') < 0)
      return null;
    String module = modules.get(t.substring(0, t.indexOf(':')));
    return module == null ? null : module + t.substring(t.indexOf(':'));
  }
}
