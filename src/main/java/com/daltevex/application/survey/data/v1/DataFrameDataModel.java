/*
 * Adapts a DataFrame to the positional AbstractDataModel interface. Each row or column index is
 * first turned into the frame's key with getRowKey or getColumnKey, and the frame is then queried
 * by that key.
 */
package com.daltevex.application.survey.data.v1;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.molap.dataframe.DataFrame;

public class DataFrameDataModel extends AbstractDataModel {
    private final DataFrame dataFrame;

    public DataFrameDataModel(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
    }

    public boolean isAvailable(int row, int column) {
        return dataFrame.getValueAt(dataFrame.getRowKey(row), dataFrame.getColumnKey(column)) != null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return dataFrame.getValueAt(dataFrame.getRowKey(row), dataFrame.getColumnKey(column));
    }

    public Object getColumnName(int column) {
        return dataFrame.getColumnName(dataFrame.getColumnKey(column));
    }

    public Class getColumnClass(int column) {
        Class columnClass = dataFrame.getColumnClass(dataFrame.getColumnKey(column));
        // Primitive double is reported as Double because cell values are returned as objects;
        // other classes pass through unchanged.
        if (columnClass == double.class)
            return Double.class;
        else
            return columnClass;
    }

    @Override
    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }
}
