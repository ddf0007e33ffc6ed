// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.sys;

/**
 * A framework object that can be a property value.
 */
public abstract class BValue
  extends BObject
{
}
