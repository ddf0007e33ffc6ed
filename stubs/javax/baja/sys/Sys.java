// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of loaded types.
 */
public final class Sys
{
  private static final Map<String, Type> types = new ConcurrentHashMap<String, Type>();

  private Sys() {
  }

  /**
   * Register and return the type of a class: its name is the class's simple name without the
   * leading B, its module the last segment of the class's package.
   */
  public static Type loadType(Class<?> cls) {
    String pkg = cls.getPackage().getName();
    String moduleName = pkg.substring(pkg.lastIndexOf('.') + 1);
    String typeName = cls.getSimpleName().replaceFirst("^B", "");
    Type type = new Type(moduleName, typeName, cls);
    types.put(type.toString(), type);
    return type;
  }

  /**
   * Return the type registered under a type spec, module:TypeName, or null when none is.
   */
  public static Type getType(String typeSpec) {
    return types.get(typeSpec);
  }
}
