// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A type spec, module:TypeName, naming a registered type.
 */
public final class BTypeSpec
{
  private final String typeSpec;

  private BTypeSpec(String typeSpec) {
    this.typeSpec = typeSpec;
  }

  /**
   * Make the type spec of a type name in a module.
   */
  public static BTypeSpec make(String moduleName, String typeName) {
    return new BTypeSpec(moduleName + ":" + typeName);
  }

  /**
   * Return a new instance of the registered type; an unknown type throws, naming it.
   */
  public Object getInstance() {
    Type type = Sys.getType(typeSpec);
    if (type == null)
      throw new IllegalArgumentException("Unknown type " + typeSpec);
    try {
      return type.getInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + typeSpec, e);
    }
  }
}
