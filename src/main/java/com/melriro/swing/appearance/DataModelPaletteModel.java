package com.melriro.swing.appearance;

import com.daltevex.color.ColorModel;
import com.daltevex.data.DataModel;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.melriro.app.appearance.PaletteEvent;
import com.melriro.app.appearance.PaletteListener;
import com.melriro.app.appearance.PaletteModel;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of the {@link com.melriro.app.appearance.PaletteModel} interface that is
 * based on a DataModel.
 */
public class DataModelPaletteModel implements PaletteModel<Color> {
    /**
     * Palette read from a data model. Row 0 holds the selection colors, rows 1 and on hold the
     * base colors in column 1 and their derived variants in the columns after it.
     */
    private CPColor<Color>[] colors;
    private CPColor<Color>[] selectionColors;
    private DataModel dataModel;
    private Hashtable rowsByColor;
    private Vector listeners;

    public DataModelPaletteModel(DataModel dataModel) {
        this.dataModel = dataModel;

        this.colors = new CPColor[dataModel.getRowCount()];
        rowsByColor = new Hashtable();
        // Row 0 is skipped here, and the color of data row r is stored at index r - 1.
        for (int row = 1; row < dataModel.getRowCount(); row++) {
            this.colors[row - 1] = new SwingColor(((ColorModel) dataModel.getValueAt(row, 1)).getColor());
            // Maps each stored color back to its data row so that getDerivedColor can find the
            // row's variants.
            rowsByColor.put(this.colors[row - 1], row);
        }
        this.listeners = new Vector();
    }

    public int getColorCount() {
        return colors.length;
    }

    public CPColor<Color> getColor(int index) {
        return colors[index];
    }

    public void setColor(Object source, int index, CPColor<Color> color) {
        // The palette is read-only, and this call always throws.
        throw new RuntimeException("Operation not supported");
    }

    public int getDerivedColorCount() {
        // Derived index i reads column i + 1. With 4 columns, indices 0 to 2 read columns 1 to 3,
        // and index 0 is the base color column itself.
        return dataModel.getColumnCount() - 1;
    }

    public CPColor<Color> getDerivedSelectionColor(int index) {
        // Selection colors come from row 0, with the same index-to-column shift as
        // getDerivedColor.
        return new SwingColor(((ColorModel) dataModel.getValueAt(0, index + 1)).getColor());
    }

    public CPColor<Color> getDerivedColor(CPColor<Color> color, int index) {
        // The color must be one returned by getColor. An unknown color gets null from the map, and
        // unboxing it throws NullPointerException.
        int row = (Integer) rowsByColor.get(color);
        return new SwingColor(((ColorModel) dataModel.getValueAt(row, index + 1)).getColor());
    }

    public void selectColor(Object source, int index) {
        // Selecting stores nothing. It only notifies listeners with the color at the index.
        notifyPaletteSelected(new PaletteEvent(source, this, getColor(index)));
    }

    /**
     * Add a listener to be notified of changes to the palette model.
     *
     * @param listener object that will be notified of the changes.
     */
    public void addPaletteListener(PaletteListener listener) {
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
