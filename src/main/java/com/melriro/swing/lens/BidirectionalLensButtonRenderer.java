/*
 * Paints one lens button as a bar whose extent along one axis comes from the button model's world
 * coordinates mapped through the coordinate system, while the other axis fills the component. The
 * bar gets a radial white-to-blue gradient, a black outline and a centered label, and with
 * orientation 2 the label is drawn rotated so it reads bottom to top. Font metrics are refreshed
 * from the passed Graphics on every paint.
 */
package com.melriro.swing.lens;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;
import com.daltevex.util.font.FontHelper;
import com.daltevex.util.java2d.RadialGradientPaint;
import com.melriro.app.lens.LensButtonModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class BidirectionalLensButtonRenderer implements SwingLensButtonRenderer {
    private LensButtonModel buttonModel;
    private CoordinateSystemModel coordinateSystem;
    private int orientation;

    public BidirectionalLensButtonRenderer(LensButtonModel buttonModel, CoordinateSystemModel coordinateSystem, int orientation) {
        this.buttonModel = buttonModel;
        this.coordinateSystem = coordinateSystem;
        this.orientation = orientation;
    }

    @Override
    public void paintButton(Graphics g, Dimension d) {
        Graphics2D g2 = (Graphics2D) g;
        // Metrics are taken from the Graphics being painted, so the label is measured with this
        // paint's rendering settings.
        labelFontMetrics = g2.getFontMetrics(labelFont);
        g2.setFont(labelFont);

        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 0;

        // Orientation 1 maps x1/x2 from the model and spans the full height, orientation 2 maps
        // y1/y2 and spans the full width; any other value leaves all four coordinates at 0.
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

        // Example: x1=100 and x2=160 give width 60; if the screen mapping puts x2 left of x1, the
        // width is negative and fillRect paints nothing.
        int width = x2 - x1;
        int height = y2 - y1;

        g.setColor(Color.white);
        // Gradient bounds are the bar grown by 20 pixels on each side, e.g. a 60x30 bar at (100,0)
        // gives a 100x70 rectangle at (80,-20).
        Rectangle2D gradientRect = new Rectangle2D.Double(x1 - 20, y1 - 20, width + 40, height + 40);
        RadialGradientPaint paint = new RadialGradientPaint(gradientRect, Color.white, new Color(145, 178, 222));
        g2.setPaint(paint);
        g.fillRect(x1, y1, width, height);

        g.setColor(Color.black);
        g.drawRect(x1, y1, width, height);

        g.setColor(Color.black);

        switch (orientation) {
            case 1: {
                String label = buttonModel.getLabel();
                // The label is cut to fit the bar width, then centered horizontally, and half the
                // ascent lowers the baseline so the glyphs sit around the vertical center.
                label = FontHelper.truncateString(label, width, 3, labelFontMetrics);
                int label_x = (x1 + x2) / 2 - labelFontMetrics.stringWidth(label) / 2;
                int label_y = (y1 + y2) / 2 + labelFontMetrics.getAscent() / 2;
                g.drawString(label, label_x, label_y);
                break;
            }
            case 2: {
                String label = buttonModel.getLabel();
                label = FontHelper.truncateString(label, height, 3, labelFontMetrics);
                // After the -90 degree rotation the text runs upward from (label_x, label_y) and
                // its glyphs extend to the left, so adding half the ascent to x and half the
                // string width to y centers it on the bar.
                int label_x = (x1 + x2) / 2 + labelFontMetrics.getAscent() / 2;
                int label_y = (y1 + y2) / 2 + labelFontMetrics.stringWidth(label) / 2;

                // Saving and restoring the transform keeps the translation and rotation from
                // affecting later painting on the same Graphics.
                AffineTransform transform = g2.getTransform();
                g2.transform(AffineTransform.getTranslateInstance(label_x, label_y));
                g2.transform(AffineTransform.getRotateInstance(Math.toRadians(-90d)));
                g2.drawString(label, 0, 0);
                g2.setTransform(transform);
                break;
            }
        }

    }

    /**
     * Shared by every paint; labelFontMetrics is recomputed from it at the start of each
     * paintButton.
     */
    private Font labelFont = new Font("SansSerif", Font.PLAIN, 14);
    private FontMetrics labelFontMetrics;
}
