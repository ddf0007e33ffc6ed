// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.sys;

/**
 * The context of a call; empty here.
 */
public interface Context
{
}
