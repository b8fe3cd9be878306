/*
 * Shows a palette model as a horizontal row of buttons, one per color, each with a 16 by 16
 * colored icon. Slots whose color is null are drawn in a ghosted color read from the properties
 * model, and a properties change re-reads that color and repaints. Pressing a button asks the
 * model to select that slot's index, and a palette change event redraws every icon from the model.
 */
package com.melriro.swing.appearance;

import com.daltevex.layoutmanager.HorizontalProportionalLayoutManager;
import com.daltevex.layoutmanager.RelativeProportionalConstraint;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.swing.icon.ColoredIcon;
import com.melriro.app.appearance.PaletteEvent;
import com.melriro.app.appearance.PaletteListener;
import com.melriro.app.appearance.PaletteModel;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Swing view of a palette model, showing one button per color.
 */
public class SwingPaletteView extends PaletteView {

    /**
     * The color used for the ghosted appearance.
     */
    private Color ghostedColor;

    /**
     * Kept so updateColors can read the current colors after construction.
     */
    private PaletteModel<Color> paletteModel;

    /**
     * List of palette buttons.
     */
    private JButton[] buttons;

    /**
     * Constructor.
     *
     * @param paletteModel   the palette model represented by this view.
     * @param propertiesModel the properties to customize certain aspects of the view.
     */
    public SwingPaletteView(final PaletteModel<Color> paletteModel, final PropertiesModel propertiesModel) {

        this.paletteModel = paletteModel;

        // The button count is fixed here, and updateColors indexes this array by the model's
        // count, so that count must not grow later.
        buttons = new JButton[paletteModel.getColorCount()];

        // Must run before the buttons are built, so null slots get the configured ghosted color
        // rather than null.
        updateProperties(propertiesModel);

        propertiesModel.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(PropertiesEvent e) {
                updateProperties(propertiesModel);
                // Only null slots are redrawn, since slots with a real color do not use the
                // ghosted color.
                for (int i = 0; i < buttons.length; i++) {
                    if (paletteModel.getColor(i) == null) {
                        buttons[i].setIcon(new ColoredIcon(ghostedColor, Color.black, 16, 16));
                    }
                }
                repaint();
            }
        });

        setLayout(new HorizontalProportionalLayoutManager());

        for (int i = 0; i < paletteModel.getColorCount(); i++) {

            if (paletteModel.getColor(i) != null) {
                buttons[i] = new JButton(new ColoredIcon(paletteModel.getColor(i).getNativeColor(), Color.black, 16, 16));
            } else {
                buttons[i] = new JButton(new ColoredIcon(ghostedColor, Color.black, 16, 16));
            }

            add(buttons[i], new RelativeProportionalConstraint());
        }

        for (int i = 0; i < buttons.length; i++) {
            // Each listener gets its own final copy of the loop index, so the third button always
            // selects index 2.
            final int index = i;
            buttons[i].addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Here this is the MouseAdapter, so the event source is the adapter, not the
                    // view.
                    paletteModel.selectColor(this, index);
                }
            });
        }

        paletteModel.addPaletteListener(new PaletteListener() {
            public void paletteSelected(PaletteEvent event) {
            }

            // Selection events are ignored; only a color change redraws the icons.
            public void paletteChanged(PaletteEvent event) {
                updateColors();
            }
        });
    }

    private void updateColors() {
        for (int i = 0; i < paletteModel.getColorCount(); i++) {

            if (paletteModel.getColor(i) != null) {
                // This ColoredIcon call takes only the color and size, unlike the constructor's
                // calls, which also pass black.
                buttons[i].setIcon(new ColoredIcon(paletteModel.getColor(i).getNativeColor(), 16, 16));
            } else {
                buttons[i].setIcon(new ColoredIcon(ghostedColor, 16, 16));
            }

        }
    }

    private void updateProperties(PropertiesModel propertiesModel) {
        ghostedColor = propertiesModel.getColor("appearance.ghostedColor");
    }
}
