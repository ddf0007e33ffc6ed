// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.sys;

/**
 * A framework component.
 */
public abstract class BComponent
  extends BValue
{
}
