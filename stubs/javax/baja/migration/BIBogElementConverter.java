// Stand-in of the host framework's API, written from this project's calls.
package javax.baja.migration;

import java.util.List;
import java.util.logging.Logger;

import javax.baja.util.Version;
import javax.baja.xml.XElem;

/**
 * A converter that the migration tool hands each element whose type spec it lists.
 */
public interface BIBogElementConverter
{
  /** The log that converters write to. */
  Logger log = Logger.getLogger("migration");

  /**
   * Convert the element of the given type spec, returning it, or null to remove it.
   */
  XElem convertXElem(XElem x, String typeSpecName, Version sourceVersion) throws Exception;

  /**
   * Return the type specs that this converter converts.
   */
  List<String> getConvertTypes();
}
