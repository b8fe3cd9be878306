/*
 * Paints one lens button as a white bar with a black outline and the full label centered on it,
 * placing the bar by the same orientation rules as the other lens button renderers. Unlike them it
 * neither truncates nor rotates the label, so with orientation 2 the text is drawn horizontally
 * and can extend past a narrow bar.
 */
package com.melriro.swing.lens;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;
import com.melriro.app.lens.LensButtonModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class HorizontalLensButtonRenderer implements SwingLensButtonRenderer {
    private LensButtonModel buttonModel;
    private CoordinateSystemModel coordinateSystem;
    private int orientation;

    public HorizontalLensButtonRenderer(LensButtonModel buttonModel, CoordinateSystemModel coordinateSystem, int orientation) {
        this.buttonModel = buttonModel;
        this.coordinateSystem = coordinateSystem;
        this.orientation = orientation;
    }

    @Override
    public void paintButton(Graphics g, Dimension d) {
        // Metrics come from the passed Graphics on each paint, before the label is measured.
        labelFontMetrics = g.getFontMetrics(labelFont);
        g.setFont(labelFont);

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

        g.setColor(Color.black);
        g.drawRect(x1, y1, width, height);

        // Example: a bar center of 130 and a label 40 pixels wide give label_x 110; an ascent of
        // 12 puts the baseline 6 pixels below the vertical center.
        int label_x = (x1 + x2) / 2 - labelFontMetrics.stringWidth(buttonModel.getLabel()) / 2;
        int label_y = (y1 + y2) / 2 + labelFontMetrics.getAscent() / 2;

        g.setColor(Color.black);
        g.drawString(buttonModel.getLabel(), label_x, label_y);
    }

    private Font labelFont = new Font("SansSerif", Font.BOLD, 12);
    private FontMetrics labelFontMetrics;
}
