/*
 * Paints one lens button in the style of the Kunststoff look and feel: a white base, a dark shadow
 * offset by SHIFT, a grey face, and, when cushionEffect is set, a translucent light gradient and a
 * translucent dark gradient drawn over the face through the library's gradient helpers. Placement
 * comes from a TwoDScreenTransform. The bold label font is derived from the look and feel's
 * Label.font at the size passed to the constructor. The white label is centered on the face and
 * rotated for orientation 2.
 */
package com.melriro.swing.lens;

import com.incors.plaf.kunststoff.KunststoffUtilities;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.util.font.FontHelper;
import com.melriro.app.lens.LensButtonModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.UIManager;

public class KunststoffLensButtonRenderer implements SwingLensButtonRenderer {
    private LensButtonModel buttonModel;
    private TwoDScreenTransform coordinateSystem;
    private int orientation;

    public KunststoffLensButtonRenderer(LensButtonModel buttonModel, TwoDScreenTransform coordinateSystem, int orientation, float fontSize) {
        this.buttonModel = buttonModel;
        this.coordinateSystem = coordinateSystem;
        this.orientation = orientation;
        // The font is read once here, so a later look-and-feel change does not alter it; if
        // UIManager has no Label.font, getFont returns null and deriveFont throws.
        labelFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD, fontSize);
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

        // background
        g.setColor(Color.white);
        g.fillRect(x1, y1, width, height);

        g.setColor(shadowColor);
        // Example with SHIFT 2 and a 60x30 bar at (100,0): the shadow covers 58x28 from (102,2),
        // and the face below covers 58x28 from (100,0).
        g.fillRect(x1 + SHIFT, y1 + SHIFT, width - SHIFT, height - SHIFT);

        g.setColor(hightlightColor);
        g.fillRect(x1, y1, width - SHIFT, height - SHIFT);

        if (cushionEffect) {
            // The child Graphics is translated to the face's corner and clipped to its size, so
            // the gradient rectangles below use face-local coordinates from (0,0) and cannot spill
            // onto the shadow strip.
            Graphics g3 = g.create(x1, y1, width - SHIFT, height - SHIFT);

            // Define reflection color and shadow color
            Color colorReflection = new Color(0xf5, 0xf5, 0xff, 96);
            // Both overlay colors are partly transparent, with alpha 96 for the reflection and 48
            // for the shadow, so the grey face shows through.
            Color colorShadow = new Color(0x00, 0x00, 0x0a, 48);

            switch (orientation) {
                case 1: {
                    if (colorReflection != null) {
                        // Orientation 1 lays the reflection over the whole face and the shadow
                        // over its lower half, e.g. a face height of 28 puts the shadow rectangle
                        // at y 14 with height 14; each color is paired with getTranslucentColor of
                        // itself at 0.
                        Color colorReflectionFaded = KunststoffUtilities.getTranslucentColor(colorReflection, 0);
                        Rectangle rect = new Rectangle(0, 0, width - SHIFT, height - SHIFT);
                        KunststoffUtilities.drawGradient(g3, colorReflection, colorReflectionFaded, rect, true);
                    }
                    if (colorShadow != null) {
                        Color colorShadowFaded = KunststoffUtilities.getTranslucentColor(colorShadow, 0);
                        Rectangle rect = new Rectangle(0, (height - SHIFT) / 2, width - SHIFT, (height - SHIFT)/2);
                        KunststoffUtilities.drawGradient(g3, colorShadowFaded, colorShadow, rect, true);
                    }
                    break;
                }
                case 2: {
                    if (colorReflection != null) {
                        Color colorReflectionFaded = KunststoffUtilities.getTranslucentColor(colorReflection, 0);
                        // Orientation 2 splits the face by width instead: the reflection covers
                        // the left half and the shadow the right, so an odd face width such as 57
                        // gives two halves of 28 and leaves the last column uncovered.
                        Rectangle rect = new Rectangle(0, 0, (width - SHIFT) / 2, height - SHIFT);
                        KunststoffUtilities.drawGradient(g3, colorReflection, colorReflectionFaded, rect, false);
                    }
                    if (colorShadow != null) {
                        Color colorShadowFaded = KunststoffUtilities.getTranslucentColor(colorShadow, 0);
                        Rectangle rect = new Rectangle((width - SHIFT) / 2, 0, (width - SHIFT) / 2, height - SHIFT);
                        KunststoffUtilities.drawGradient(g3, colorShadowFaded, colorShadow, rect, false);
                    }
                    break;
                }
            }

            // Only the child Graphics is released; g keeps its own clip and state for the label.
            g3.dispose();
        }

        // text
        g.setColor(Color.white);

        switch (orientation) {
            case 1: {
                String label = buttonModel.getLabel();
                label = FontHelper.truncateString(label, width, 3, labelFontMetrics);
                int label_x = (x1 + x2) / 2 - labelFontMetrics.stringWidth(label) / 2;
                // Subtracting SHIFT centers the label on the face rather than on the whole bar.
                int label_y = (y1 + y2 - SHIFT) / 2 + labelFontMetrics.getAscent() / 2;
                g.drawString(label, label_x, label_y);
                break;
            }
            case 2: {
                String label = buttonModel.getLabel();
                label = FontHelper.truncateString(label, height, 3, labelFontMetrics);
                int label_x = (x1 + x2 - SHIFT) / 2 + labelFontMetrics.getAscent() / 2;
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

    private final Font labelFont;
    private FontMetrics labelFontMetrics;

    /**
     * Shadow offset and face inset in pixels, shared by all instances.
     */
    private static int SHIFT = 2; // pixels
    private boolean cushionEffect = true;
    private Color hightlightColor = new Color(154, 154, 154);
    private Color shadowColor = new Color(68, 68, 68);
}
