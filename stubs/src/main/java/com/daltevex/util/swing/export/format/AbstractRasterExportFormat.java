// Stand-in for the maker's framework (daltevex): saves a component as a raster image at a chosen DPI.
package com.daltevex.util.swing.export.format;

import com.daltevex.util.file.filter.AbstractFileFilter;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Saves a component as a raster image through an ImageIO writer. The component is painted at
 * scale outputDPI / screenDPI (the output DPI defaults to the screen's), and the DPI is written
 * into the file's metadata when the writer supports it.
 */
public abstract class AbstractRasterExportFormat implements ExportFormat<Component> {
  private final String formatName;
  private final AbstractFileFilter fileFilter;
  private Float outputDPI;

  protected AbstractRasterExportFormat(String formatName, String description, String extension) {
    this.formatName = formatName;
    this.fileFilter = new AbstractFileFilter(description, extension) {
    };
  }

  @Override
  public AbstractFileFilter getFileFilter() {
    return fileFilter;
  }

  /** The screen's resolution (96 without a screen). */
  public float getScreenDPI() {
    try {
      return Toolkit.getDefaultToolkit().getScreenResolution();
    } catch (HeadlessException e) {
      return 96f;
    }
  }

  public float getOutputDPI() {
    return outputDPI != null ? outputDPI : getScreenDPI();
  }

  public void setOutputDPI(float outputDPI) {
    this.outputDPI = outputDPI;
  }

  @Override
  public void save(ContentProvider<Component> contentProvider, File file) throws IOException {
    Component component = contentProvider.getContent();
    if (component == null) {
      throw new IOException("Nothing to export");
    }
    double scale = getOutputDPI() / getScreenDPI();
    int width = Math.max(1, (int) Math.round(component.getWidth() * scale));
    int height = Math.max(1, (int) Math.round(component.getHeight() * scale));
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = image.createGraphics();
    g2.setColor(component.getBackground());
    g2.fillRect(0, 0, width, height);
    g2.scale(scale, scale);
    component.printAll(g2);
    g2.dispose();
    try {
      write(image, file);
    } catch (RuntimeException | LinkageError e) {
      throw new IOException("Cannot write " + file + " as " + formatName, e);
    }
  }

  private void write(BufferedImage image, File file) throws IOException {
    Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(formatName);
    if (!writers.hasNext()) {
      throw new IOException("No ImageIO writer for " + formatName);
    }
    ImageWriter writer = writers.next();
    ImageWriteParam param = writer.getDefaultWriteParam();
    configure(param);
    IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
    if (metadata != null && !metadata.isReadOnly()) {
      setResolution(metadata, getOutputDPI());
    }
    file.delete();
    try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
      writer.setOutput(out);
      writer.write(null, new IIOImage(image, null, metadata), param);
    } finally {
      writer.dispose();
    }
  }

  /** Writes the resolution into the image metadata (standard tree: millimetres per pixel). */
  protected void setResolution(IIOMetadata metadata, float dpi) throws IOException {
    if (!metadata.isStandardMetadataFormatSupported()) {
      return;
    }
    String mmPerPixel = Double.toString(25.4 / dpi);
    IIOMetadataNode horizontal = new IIOMetadataNode("HorizontalPixelSize");
    horizontal.setAttribute("value", mmPerPixel);
    IIOMetadataNode vertical = new IIOMetadataNode("VerticalPixelSize");
    vertical.setAttribute("value", mmPerPixel);
    IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
    dimension.appendChild(horizontal);
    dimension.appendChild(vertical);
    IIOMetadataNode root = new IIOMetadataNode(IIOMetadataFormatImpl.standardMetadataFormatName);
    root.appendChild(dimension);
    metadata.mergeTree(IIOMetadataFormatImpl.standardMetadataFormatName, root);
  }

  /** Lets a format choose its compression and the like. */
  protected void configure(ImageWriteParam param) {
  }
}
