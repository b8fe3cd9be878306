/*
 * Draws a row or column of lens header buttons and maps mouse positions back to button indices.
 * The constructor builds one renderer per model button and hooks resize, transform and both zoom
 * axes so that any of them triggers a repaint. paintComponent hands the panel size to each
 * renderer in model order with text antialiasing switched on for the duration. getIndex converts a
 * screen coordinate into world space through the same transform the renderers are given, then
 * scans the button bounds.
 */
package com.melriro.swing.lens;

import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.transform.twod.ZoomingTwoDScreenTransform;
import com.daltevex.transform.zoom.ZoomEvent;
import com.daltevex.transform.zoom.ZoomListener;
import com.melriro.app.lens.LensHeaderModel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public class SwingLensHeaderView extends JPanel {


    private LensHeaderModel lensHeaderModel;
    private TwoDScreenTransform coordinateSystem;
    /**
     * One renderer per model button, indexed like the model; the array is sized once from the
     * model's button count at construction.
     */
    private SwingLensButtonRenderer[] buttonViews;

    public SwingLensHeaderView(LensHeaderModel controlModel, ZoomingTwoDScreenTransform coordinateSystem, float fontSize) {
        this.lensHeaderModel = controlModel;
        this.coordinateSystem = coordinateSystem;
        this.buttonViews = new SwingLensButtonRenderer[controlModel.getNumberOfButtons()];
        for (int i=0; i<buttonViews.length; i++) {
            // Each renderer is given the model's orientation and the font size as they are at
            // construction time.
            buttonViews[i] = new KunststoffLensButtonRenderer(controlModel.getButton(i), coordinateSystem, controlModel.getOrientation(), fontSize);
        }



        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                
                repaint();
                
            }
        });
        // The renderers share this transform, so a change to it, or to the zoom of either axis
        // below, moves the buttons on screen and must trigger a repaint.
        coordinateSystem.addScreenTransformListener(new ScreenTransformListener() {
			public void transformChanged(ScreenTransformEvent event) {
				
				repaint();
			}
		});
        coordinateSystem.getXZoomStrategy().addZoomListener(new ZoomListener() {
			public void zoomChanged(ZoomEvent e) {
				
				repaint();
			}
		});
        coordinateSystem.getYZoomStrategy().addZoomListener(new ZoomListener() {
			public void zoomChanged(ZoomEvent e) {
				
				repaint();
			}
		});
        
        
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Dimension d = getSize();
        
        
        Graphics2D g2 = (Graphics2D)g;
        // The previous hint is saved and restored after the loop so painting that reuses this
        // Graphics keeps its own text antialiasing setting.
        Object save = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int i=0; i<buttonViews.length; i++) {
            buttonViews[i].paintButton(g, d);
        }
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
                save);

    }


    /**
     * Returns the first button whose open interval contains the converted coordinate, or -1 if
     * none does or the orientation is neither 1 nor 2. Only one mouse coordinate is used,
     * depending on orientation. Bounds are exclusive: with buttons spanning 0 to 10 and 10 to 20,
     * a world x of exactly 10 matches neither and yields -1.
     */
    public int getIndex(int mouseX, int mouseY) {
        int index = -1;

        // Orientation 1 lays buttons out along x, orientation 2 along y
        switch(lensHeaderModel.getOrientation()) {
            case 1:
                final double x  = coordinateSystem.xScreenToWorld(mouseX);
                for (int i=0; i<lensHeaderModel.getNumberOfButtons(); i++) {
                    if (x > lensHeaderModel.getButton(i).getX1() && x < lensHeaderModel.getButton(i).getX2()) {
                        index = i;
                        break;
                    }
                }
                break;
            case 2:
                final double y  = coordinateSystem.yScreenToWorld(mouseY);
                for (int i=0; i<lensHeaderModel.getNumberOfButtons(); i++) {
                    if (y > lensHeaderModel.getButton(i).getY1() && y < lensHeaderModel.getButton(i).getY2()) {
                        index = i;
                        break;
                    }
                }
                break;
        }

        return index;
    }

}
