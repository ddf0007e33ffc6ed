// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.sys;

/**
 * A registered type: a class under its module and type name.
 */
public final class Type
{
  private final String moduleName;
  private final String typeName;
  private final Class<?> typeClass;

  Type(String moduleName, String typeName, Class<?> typeClass) {
    this.moduleName = moduleName;
    this.typeName = typeName;
    this.typeClass = typeClass;
  }

  /**
   * Return a new instance of the type's class.
   */
  public Object getInstance() throws ReflectiveOperationException {
    return typeClass.getDeclaredConstructor().newInstance();
  }

  /**
   * Return the type spec, module:TypeName.
   */
  @Override
  public String toString() {
    return moduleName + ":" + typeName;
  }
}
