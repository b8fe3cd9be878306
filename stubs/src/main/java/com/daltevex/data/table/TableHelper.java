// Stand-in for the maker's framework (daltevex): conversions of table cells.
package com.daltevex.data.table;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTWriter;

/**
 * Static helpers for table cells.
 */
public final class TableHelper {

  private TableHelper() {
  }

  /**
   * @return the geometry as Well-Known Text.
   */
  public static String convertGeometryToWKT(Geometry geometry) {
    return new WKTWriter().write(geometry);
  }
}
