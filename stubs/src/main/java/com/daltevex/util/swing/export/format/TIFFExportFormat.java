// Stand-in for the maker's framework (daltevex): the TIFF raster export format.
package com.daltevex.util.swing.export.format;

import javax.imageio.ImageWriteParam;

/**
 * Saves components as Deflate-compressed TIFF images (the JDK's TIFF writer).
 */
public class TIFFExportFormat extends AbstractRasterExportFormat {
  public TIFFExportFormat() {
    super("tiff", "TIFF image", "tif");
  }

  @Override
  protected void configure(ImageWriteParam param) {
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionType("Deflate");
  }
}
