// Stand-in for the maker's framework (daltevex): reads data frames from CSV files.
package com.daltevex.molap.dataframe.swing;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Creates data frames from CSV text.
 */
public final class SwingDataFrameFactory {
  private static final Pattern INTEGER = Pattern.compile("[-+]?\\d{1,9}");
  private static final Pattern DECIMAL = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

  private SwingDataFrameFactory() {
  }

  /**
   * Reads a CSV file (UTF-8, comma-separated, double quotes, first line = column names). The row
   * keys are the data line numbers 0..n-1, the column keys the trimmed column names. A column
   * whose cells are all integers holds Integers, one whose cells are all numbers Doubles, any
   * other column Strings. An empty cell is null.
   */
  public static DataFrame<Integer, String, Object> fromCSV(URL url) throws IOException {
    List<List<String>> lines;
    try (Reader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
      lines = parse(reader);
    }
    if (lines.isEmpty()) {
      throw new IOException("No header in " + url);
    }
    List<String> header = lines.remove(0);
    int columnCount = header.size();

    List<HashMapRowMajorDataFrame.Column<String>> columns = new ArrayList<>();
    Class<?>[] types = new Class<?>[columnCount];
    for (int column = 0; column < columnCount; column++) {
      types[column] = inferType(lines, column);
      columns.add(new HashMapRowMajorDataFrame.Column<>(header.get(column).trim(), types[column]));
    }

    @SuppressWarnings("unchecked")
    HashMapRowMajorDataFrame<Integer, String, Object> frame =
        new HashMapRowMajorDataFrame<>(columns.toArray(new HashMapRowMajorDataFrame.Column[0]));
    for (int row = 0; row < lines.size(); row++) {
      frame.addRow(row);
      List<String> cells = lines.get(row);
      for (int column = 0; column < columnCount && column < cells.size(); column++) {
        String cell = cells.get(column).trim();
        if (cell.isEmpty()) {
          continue;
        }
        Object value;
        if (types[column] == Integer.class) {
          value = Integer.valueOf(cell.startsWith("+") ? cell.substring(1) : cell);
        } else if (types[column] == Double.class) {
          value = Double.valueOf(cell);
        } else {
          value = cell;
        }
        frame.setValueAt(row, header.get(column).trim(), value);
      }
    }
    return frame;
  }

  private static Class<?> inferType(List<List<String>> lines, int column) {
    boolean integers = true;
    boolean decimals = true;
    boolean any = false;
    for (List<String> cells : lines) {
      if (column < cells.size()) {
        String cell = cells.get(column).trim();
        if (!cell.isEmpty()) {
          any = true;
          integers = integers && INTEGER.matcher(cell).matches();
          decimals = decimals && DECIMAL.matcher(cell).matches();
        }
      }
    }
    if (!any) {
      return String.class;
    }
    return integers ? Integer.class : decimals ? Double.class : String.class;
  }

  /**
   * Splits CSV text into lines of cells (RFC 4180: quoted cells may hold commas, quotes and line
   * breaks). A leading byte order mark and blank lines are skipped.
   */
  private static List<List<String>> parse(Reader reader) throws IOException {
    List<List<String>> lines = new ArrayList<>();
    List<String> cells = new ArrayList<>();
    StringBuilder cell = new StringBuilder();
    boolean quoted = false;
    boolean first = true;
    int c;
    while ((c = reader.read()) != -1) {
      if (first) {
        first = false;
        if (c == '\uFEFF') {
          continue;
        }
      }
      if (quoted) {
        if (c == '"') {
          reader.mark(1);
          int next = reader.read();
          if (next == '"') {
            cell.append('"');
          } else {
            quoted = false;
            if (next != -1) {
              reader.reset();
            }
          }
        } else {
          cell.append((char) c);
        }
      } else if (c == '"') {
        quoted = true;
      } else if (c == ',') {
        cells.add(cell.toString());
        cell.setLength(0);
      } else if (c == '\n' || c == '\r') {
        if (c == '\r') {
          reader.mark(1);
          if (reader.read() != '\n') {
            reader.reset();
          }
        }
        endLine(lines, cells, cell);
        cells = new ArrayList<>();
      } else {
        cell.append((char) c);
      }
    }
    endLine(lines, cells, cell);
    return lines;
  }

  private static void endLine(List<List<String>> lines, List<String> cells, StringBuilder cell) {
    cells.add(cell.toString());
    cell.setLength(0);
    if (cells.size() > 1 || !cells.get(0).isEmpty()) {
      lines.add(cells);
    }
  }
}
