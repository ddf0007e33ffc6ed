// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.sys;

/**
 * Base of all framework objects.
 */
public abstract class BObject
{
  /**
   * Return the registered type of this object.
   */
  public abstract Type getType();

  /**
   * Return the text of this object in the given context: its type spec.
   */
  public String toString(Context cx) {
    return getType().toString();
  }

  /**
   * Return the text of this object with no context.
   */
  @Override
  public String toString() {
    return toString(null);
  }
}
