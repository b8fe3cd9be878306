// Stand-in for the maker's framework (daltevex): the PNG raster export format.
package com.daltevex.util.swing.export.format;

import java.io.IOException;

import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Saves components as PNG images, with the resolution in a pHYs chunk.
 */
public class PNGExportFormat extends AbstractRasterExportFormat {
  private static final String FORMAT = "javax_imageio_png_1.0";

  public PNGExportFormat() {
    super("png", "PNG image", "png");
  }

  /** Sets pHYs directly: the JDK's PNG writer misreads the standard tree's pixel size. */
  @Override
  protected void setResolution(IIOMetadata metadata, float dpi) throws IOException {
    String pixelsPerMetre = Integer.toString(Math.round(dpi / 0.0254f));
    IIOMetadataNode pHYs = new IIOMetadataNode("pHYs");
    pHYs.setAttribute("pixelsPerUnitXAxis", pixelsPerMetre);
    pHYs.setAttribute("pixelsPerUnitYAxis", pixelsPerMetre);
    pHYs.setAttribute("unitSpecifier", "meter");
    IIOMetadataNode root = new IIOMetadataNode(FORMAT);
    root.appendChild(pHYs);
    metadata.mergeTree(FORMAT, root);
  }
}
