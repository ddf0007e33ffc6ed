// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable XML element: a name, attributes in their order, and child elements.
 */
public class XElem
{
  private final String name;
  private final Map<String, String> attrs = new LinkedHashMap<String, String>();
  private final List<XElem> content = new ArrayList<XElem>();

  /**
   * Make an element with no attributes and no children.
   */
  public XElem(String name) {
    this.name = name;
  }

  /**
   * Return the attribute's value, or null when it is absent.
   */
  public String get(String attr) {
    return attrs.get(attr);
  }

  /**
   * Return the attribute's value, or the default when it is absent.
   */
  public String get(String attr, String def) {
    String v = attrs.get(attr);
    return v == null ? def : v;
  }

  /**
   * Set or replace an attribute; a null value leaves it absent.
   */
  public void setAttr(String attr, String value) {
    if (value == null)
      attrs.remove(attr);
    else
      attrs.put(attr, value);
  }

  /**
   * Remove an attribute.
   */
  public void removeAttr(String attr) {
    attrs.remove(attr);
  }

  /**
   * Append a child element.
   */
  public void addContent(XElem child) {
    content.add(child);
  }

  /**
   * Remove a child element.
   */
  public void removeContent(XElem child) {
    content.remove(child);
  }

  /**
   * Remove all child elements.
   */
  public void clearContent() {
    content.clear();
  }

  /**
   * Return a fresh array of the direct children of that name, in order.
   */
  public XElem[] elems(String childName) {
    List<XElem> found = new ArrayList<XElem>();
    for (XElem child : content) {
      if (child.name.equals(childName))
        found.add(child);
    }
    return found.toArray(new XElem[found.size()]);
  }

  /**
   * Return a deep copy with no parent.
   */
  public XElem copy() {
    XElem copy = new XElem(name);
    copy.attrs.putAll(attrs);
    for (XElem child : content)
      copy.addContent(child.copy());
    return copy;
  }

  /**
   * Return the element as XML text, attributes escaped, children nested.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    write(sb, "");
    return sb.toString();
  }

  private void write(StringBuilder sb, String indent) {
    sb.append(indent).append('<').append(name);
    for (Map.Entry<String, String> a : attrs.entrySet())
      sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
    if (content.isEmpty()) {
      sb.append("/>");
      return;
    }
    sb.append(">\n");
    for (XElem child : content) {
      child.write(sb, indent + "  ");
      sb.append('\n');
    }
    sb.append(indent).append("</").append(name).append('>');
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
      .replace("\n", "&#10;");
  }
}
