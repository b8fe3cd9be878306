// Stand-in for the maker's framework (daltevex): base class for read-only data models.
package com.daltevex.data;

/**
 * Base of the read-only data models: subclasses give the size and the values, this class
 * the defaults for everything else.
 */
public abstract class AbstractDataModel implements DataModel {

  @Override
  public abstract Object getValueAt(int row, int column);

  @Override
  public abstract int getRowCount();

  @Override
  public abstract int getColumnCount();

  @Override
  public boolean isAvailable(int row, int column) {
    return getValueAt(row, column) != null;
  }

  @Override
  public Object getColumnName(int column) {
    return String.valueOf(column);
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return Object.class;
  }

  @Override
  public RowModel getRowModel(final int row) {
    return new RowModel() {
      @Override
      public int getColumnCount() {
        return AbstractDataModel.this.getColumnCount();
      }

      @Override
      public Object getValueAt(int column) {
        return AbstractDataModel.this.getValueAt(row, column);
      }

      @Override
      public Object getColumnName(int column) {
        return AbstractDataModel.this.getColumnName(column);
      }
    };
  }
}
