package com.melriro.swing.appearance;

import com.daltevex.color.ColormapModel;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.melriro.app.appearance.PaletteEvent;
import com.melriro.app.appearance.PaletteListener;
import com.melriro.app.appearance.PaletteModel;

import java.awt.Color;
import java.util.Vector;

/**
 * Implementation of the {@link PaletteModel} interface that is based
 * on an existing {@link ColormapModel}.
 */
public class ColormapPaletteModel implements PaletteModel<Color> {

    /**
     * The list of colors.
     */
    private CPColor<Color>[] colors;

    /**
     * Mechanism to store the palette listeners.
     */
    private Vector listeners;

    /**
     * Constructor.
     *
     * @param colormapModel the colormap model on which to base the palette.
     */
    public ColormapPaletteModel(ColormapModel colormapModel) {
        // The palette size and contents are captured once here; later changes to the colormap
        // model are not reflected in this palette.
        this.colors = new CPColor[colormapModel.getColorCount()];
        for (int i = 0; i < colormapModel.getColorCount(); i++) {
            colors[i] = new SwingColor(colormapModel.getColor(i));
        }
        this.listeners = new Vector();
    }

    /**
     * Returns the number of colors in this palette.
     *
     * @return number of colors in this palette.
     */
    public int getColorCount() {
        return colors.length;
    }

    /**
     * Returns the color at a specific index of the palette.
     *
     * @param index position within the palette.
     * @return color of the palette at index position.
     */
    public CPColor<Color> getColor(int index) {
        // An index outside 0 to getColorCount() - 1 throws ArrayIndexOutOfBoundsException, before
        // any event is fired by setColor or selectColor.
        return colors[index];
    }

    /**
     * Sets the color of the palette at the given index.
     *
     * @param index position within the palette.
     * @param color the color to assign to that position.
     */
    public void setColor(Object source, int index, CPColor<Color> color) {
        // Compares references, not equals(): storing a distinct but equal color still notifies
        // listeners, while storing the same instance again fires nothing.
        if (colors[index] != color) {
            colors[index] = color;
            notifyPaletteChanged(new PaletteEvent(source, this, color));
        }
    }

    public int getDerivedColorCount() {
        return 1;
    }

    /**
     * Every color has exactly one derived color, which is the color itself; the index is ignored.
     */
    public CPColor<Color> getDerivedColor(CPColor<Color> color, int index) {
        return color;
    }

    public CPColor<Color> getDerivedSelectionColor(int index) {
        // Always throws, so callers must not request derived selection colors from this palette.
        throw new UnsupportedOperationException();
    }

    /**
     * Select the color by index. It triggers the notification of the listeners
     * that the color has been selected.
     *
     * @param source the object firing the event.
     * @param index  the index of the color to select.
     */
    public void selectColor(Object source, int index) {
        // Selecting leaves the colors unchanged; the event carries the color currently at that
        // index.
        notifyPaletteSelected(new PaletteEvent(source, this, getColor(index)));
    }

    /**
     * Add a listener to be notified of changes to the palette model.
     *
     * @param listener object that will be notified of the changes.
     */
    public void addPaletteListener(PaletteListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice per event;
        // removeElement drops only the first occurrence.
        listeners.addElement(listener);
    }

    /**
     * Removes a previously registered palette listener.
     *
     * @param listener object to unregister.
     */
    public void removePaletteListener(PaletteListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Notifies the listeners about the change in the palette for a specific color.
     *
     * @param event specifies the palette that changed and how it changed.
     */
    private void notifyPaletteChanged(PaletteEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            PaletteListener paletteListener = (PaletteListener) listeners.elementAt(i);
            paletteListener.paletteChanged(event);
        }
    }

    /**
     * Notifies the listeners about the selection of a color.
     *
     * @param event specifies the palette that was selected.
     */
    private void notifyPaletteSelected(PaletteEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            PaletteListener paletteListener = (PaletteListener) listeners.elementAt(i);
            paletteListener.paletteSelected(event);
        }
    }
}
