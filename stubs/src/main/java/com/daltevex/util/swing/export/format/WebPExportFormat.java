// Stand-in for the maker's framework (daltevex): the WebP raster export format.
package com.daltevex.util.swing.export.format;

import javax.imageio.ImageWriteParam;

/**
 * Saves components as lossless WebP images through an ImageIO "webp" writer on the classpath
 * (com.github.usefulness:webp-imageio); without one, saving throws an IOException.
 */
public class WebPExportFormat extends AbstractRasterExportFormat {
  public WebPExportFormat() {
    super("webp", "WebP image", "webp");
  }

  @Override
  protected void configure(ImageWriteParam param) {
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionType("Lossless");
  }
}
