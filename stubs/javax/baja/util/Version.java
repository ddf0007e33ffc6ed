// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.util;

/**
 * A version, made from its text, such as 1.0.
 */
public final class Version
{
  private final String text;

  /**
   * Make a version from its text.
   */
  public Version(String text) {
    this.text = text;
  }
}
