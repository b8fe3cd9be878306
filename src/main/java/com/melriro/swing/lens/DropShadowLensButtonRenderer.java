/*
 * Paints one lens button as a bar with a drop shadow: a white base, a dark copy offset SHIFT
 * pixels down and right, and the face drawn SHIFT pixels smaller on top so the shadow shows along
 * the right and bottom edges. The face is filled with a mirrored linear gradient when
 * cushionEffect is set, otherwise with flat hightlightColor. A bold white label is centered on the
 * face and rotated for orientation 2, and bar placement follows the same orientation rules as the
 * other lens button renderers.
 */
package com.melriro.swing.lens;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;
import com.daltevex.util.font.FontHelper;
import com.melriro.app.lens.LensButtonModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class DropShadowLensButtonRenderer implements SwingLensButtonRenderer {
    private LensButtonModel buttonModel;
    private CoordinateSystemModel coordinateSystem;
    private int orientation;

    public DropShadowLensButtonRenderer(LensButtonModel buttonModel, CoordinateSystemModel coordinateSystem, int orientation) {
        this.buttonModel = buttonModel;
        this.coordinateSystem = coordinateSystem;
        this.orientation = orientation;
    }

    @Override
    public void paintButton(Graphics g, Dimension d) {
        Graphics2D g2 = (Graphics2D) g;
        labelFontMetrics = g2.getFontMetrics(labelFont);
        g2.setFont(labelFont);

        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 0;

        // Orientation 1 maps x from the model and fills the height, 2 maps y and fills the width;
        // any other value leaves all coordinates at 0.
        switch (orientation) {
            case 1:
                x1 = coordinateSystem.xWorldToScreen(buttonModel.getX1());
                x2 = coordinateSystem.xWorldToScreen(buttonModel.getX2());
                y1 = 0;
                y2 = d.height - 1;
                break;
            case 2:
                x1 = 0;
                x2 = d.width - 1;
                y1 = coordinateSystem.yWorldToScreen(buttonModel.getY1());
                y2 = coordinateSystem.yWorldToScreen(buttonModel.getY2());
                break;
        }

        int width = x2 - x1;
        int height = y2 - y1;

        g.setColor(Color.white);
        g.fillRect(x1, y1, width, height);

        g.setColor(shadowColor);
        // Example with SHIFT 3 and a 60x30 bar at (100,0): the shadow covers 57x27 from (103,3),
        // so it ends exactly where the white base does.
        g.fillRect(x1 + SHIFT, y1 + SHIFT, width - SHIFT, height - SHIFT);

        // draw cushion effect
        if (cushionEffect) {
            // The edge shade is taken from the red channel of the highlight, so a grey highlight
            // is expected: 154 gives an edge level of 109, while a red value below 45 would make
            // the Color constructor throw for a negative component.
            int grey_level = hightlightColor.getRed();
            int edge_grey_level = grey_level - 45;
            Color edge_color = new Color(edge_grey_level, edge_grey_level, edge_grey_level);

            switch (orientation) {
                case 1: {
                    // Cyclic gradient from the edge shade at the top to the highlight at
                    // mid-height, repeating so the bottom edge darkens again; orientation 2 does
                    // the same along x.
                    GradientPaint paint = new GradientPaint(x1, y1, edge_color, x1, (y1 + y2) / 2, hightlightColor, true);
                    g2.setPaint(paint);
                    break;
                }
                case 2: {
                    GradientPaint paint = new GradientPaint(x1, y1, edge_color, (x1 + x2) / 2, y1, hightlightColor, true);
                    g2.setPaint(paint);
                    break;
                }
            }
        } else {
            g2.setColor(hightlightColor);
        }

        // The face stops SHIFT pixels short of the base on the right and bottom, leaving the
        // shadow strip visible; it is filled with the paint chosen just above.
        g.fillRect(x1, y1, width - SHIFT, height - SHIFT);

        g.setColor(Color.white);

        switch (orientation) {
            case 1: {
                String label = buttonModel.getLabel();
                label = FontHelper.truncateString(label, width, 3, labelFontMetrics);
                int label_x = (x1 + x2) / 2 - labelFontMetrics.stringWidth(label) / 2;
                // Subtracting SHIFT centers the label on the face rather than on the whole bar,
                // e.g. y1=0 and y2=29 give a center of 13.
                int label_y = (y1 + y2 - SHIFT) / 2 + labelFontMetrics.getAscent() / 2;
                g.drawString(label, label_x, label_y);
                break;
            }
            case 2: {
                String label = buttonModel.getLabel();
                label = FontHelper.truncateString(label, height, 3, labelFontMetrics);
                // For the rotated label the SHIFT correction applies to x, centering the text
                // across the face's width.
                int label_x = (x1 + x2 - SHIFT) / 2 + labelFontMetrics.getAscent() / 2;
                int label_y = (y1 + y2) / 2 + labelFontMetrics.stringWidth(label) / 2;

                AffineTransform transform = g2.getTransform();
                g2.transform(AffineTransform.getTranslateInstance(label_x, label_y));
                g2.transform(AffineTransform.getRotateInstance(Math.toRadians(-90d)));
                g2.drawString(label, 0, 0);
                g2.setTransform(transform);
                break;
            }
        }

    }

    private Font labelFont = new Font("SansSerif", Font.BOLD, 14);
    private FontMetrics labelFontMetrics;

    /**
     * Shadow offset and face inset in pixels, shared by all instances.
     */
    private static int SHIFT = 3; // pixels
    private boolean cushionEffect = true;
    /**
     * Its red channel also feeds the cushion edge shade, so it must stay at least 45.
     */
    private Color hightlightColor = new Color(154, 154, 154);
    private Color shadowColor = new Color(98, 98, 98);
}
