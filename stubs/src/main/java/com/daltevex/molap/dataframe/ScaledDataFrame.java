// Stand-in for the maker's framework (daltevex): values scaled to 0..1 by per-column bounds.
package com.daltevex.molap.dataframe;

/**
 * The values of a numeric data frame scaled by the bounds of their column:
 * (v - min) / (max - min). Keys, names and addresses are those of the source.
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 */
public class ScaledDataFrame<R, C> extends NumberDataFrame<R, C> {
  private final MinMaxDataFrame<R, C> minMax;

  public ScaledDataFrame(DataFrame<R, C, ? extends Number> source, MinMaxDataFrame<R, C> minMax) {
    super(source);
    this.minMax = minMax;
  }

  @Override
  public Number getValueAt(R row, C column) {
    Number value = super.getValueAt(row, column);
    if (value == null) {
      return null;
    }
    double min = minMax.getValueAt(MinMaxDataFrame.MIN, column).doubleValue();
    double max = minMax.getValueAt(MinMaxDataFrame.MAX, column).doubleValue();
    return (value.doubleValue() - min) / (max - min);
  }

  @Override
  public Class<?> getColumnClass(C column) {
    return Double.class;
  }
}
