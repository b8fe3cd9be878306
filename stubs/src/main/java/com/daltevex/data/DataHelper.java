// Stand-in for the maker's framework (daltevex): reads tab-separated tables and copies tables to the clipboard.
package com.daltevex.data;

import com.daltevex.color.ColorModel;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static helpers to read and write data models as tab-separated text.
 */
public final class DataHelper {
  private static final Pattern COLOR = Pattern.compile("#[0-9a-fA-F]{6}");
  private static final Pattern INTEGER = Pattern.compile("-?\\d{1,9}");

  private DataHelper() {
  }

  /**
   * Reads a tab-separated text resource beside the given class. The first line holds the column
   * names; a cell "#RRGGBB" becomes a {@link ColorModel}, an integer an Integer, an empty cell
   * null, anything else a String.
   */
  public static DataModel loadTxt(Class<?> base, String resourceName) {
    InputStream in = base.getResourceAsStream(resourceName);
    if (in == null) {
      throw new IllegalArgumentException("Resource not found: " + resourceName);
    }
    final List<String> names = new ArrayList<>();
    final List<Object[]> rows = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line = reader.readLine();
      for (String name : line.split("\t", -1)) {
        names.add(name);
      }
      while ((line = reader.readLine()) != null) {
        if (line.isEmpty()) {
          continue;
        }
        String[] cells = line.split("\t", -1);
        Object[] row = new Object[names.size()];
        for (int column = 0; column < row.length && column < cells.length; column++) {
          row[column] = parseCell(cells[column]);
        }
        rows.add(row);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }

    return new SimpleDataModel<Object>(new AbstractDataModel() {
      @Override
      public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
      }

      @Override
      public int getRowCount() {
        return rows.size();
      }

      @Override
      public int getColumnCount() {
        return names.size();
      }

      @Override
      public Object getColumnName(int column) {
        return names.get(column);
      }

      @Override
      public Class<?> getColumnClass(int column) {
        Class<?> columnClass = null;
        for (Object[] row : rows) {
          if (row[column] != null) {
            if (columnClass == null) {
              columnClass = row[column].getClass();
            } else if (columnClass != row[column].getClass()) {
              return Object.class;
            }
          }
        }
        return columnClass == null ? Object.class : columnClass;
      }
    });
  }

  private static Object parseCell(String cell) {
    if (cell.isEmpty()) {
      return null;
    } else if (COLOR.matcher(cell).matches()) {
      return new ColorModel(new Color(Integer.parseInt(cell.substring(1), 16)));
    } else if (INTEGER.matcher(cell).matches()) {
      return Integer.valueOf(cell);
    } else {
      return cell;
    }
  }

  /**
   * Puts the model on the system clipboard as tab-separated text: a line of column names, then
   * one line per row; missing values are left empty.
   */
  public static void saveTxtToClipboard(DataModel model) {
    StringBuilder text = new StringBuilder();
    for (int column = 0; column < model.getColumnCount(); column++) {
      if (column > 0) {
        text.append('\t');
      }
      text.append(model.getColumnName(column));
    }
    text.append('\n');
    for (int row = 0; row < model.getRowCount(); row++) {
      for (int column = 0; column < model.getColumnCount(); column++) {
        if (column > 0) {
          text.append('\t');
        }
        if (model.isAvailable(row, column)) {
          text.append(model.getValueAt(row, column));
        }
      }
      text.append('\n');
    }
    StringSelection selection = new StringSelection(text.toString());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
  }
}
