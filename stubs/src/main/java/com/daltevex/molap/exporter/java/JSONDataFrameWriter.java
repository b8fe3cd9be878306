// Stand-in for the maker's framework (daltevex): writes data frames as JSON.
package com.daltevex.molap.exporter.java;

import com.daltevex.color.ColorModel;
import com.daltevex.data.matrix.vector.integer.SimpleIntegerVectorModel;
import com.daltevex.molap.dataframe.DataFrame;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes tables into one JSON object: each table is a member whose value is an array of rows
 * (the column names, optionally the column types, then the values), each row an array.
 * Call {@link #terminate()} after the last table; it closes the writer.
 */
public class JSONDataFrameWriter {
  private final Writer out;
  private final String newLine;
  private boolean firstTable = true;
  private boolean firstRow;
  private boolean rowOpen;
  private boolean cellWritten;

  public JSONDataFrameWriter(Writer out, String newLine) {
    this.out = out;
    this.newLine = newLine;
  }

  public void start(String tableName) throws IOException {
    out.write(firstTable ? "{" + newLine : "," + newLine);
    firstTable = false;
    out.write(quote(tableName) + ":[");
    firstRow = true;
    rowOpen = false;
  }

  private void openRow() throws IOException {
    if (!rowOpen) {
      out.write(firstRow ? newLine + "[" : "," + newLine + "[");
      firstRow = false;
      rowOpen = true;
    }
  }

  public void writeColumnName(String name, boolean hasNext) throws IOException {
    openRow();
    write(name == null ? "null" : quote(name));
    nextColumn(hasNext);
  }

  public boolean includeType() {
    return true;
  }

  public void writeType(Class<?> type, boolean hasNext) throws IOException {
    openRow();
    write(type == null ? "null" : quote(type.getSimpleName()));
    nextColumn(hasNext);
  }

  public void writeCell(Object value, DataFrame dataFrame, Object rowKey, Object columnKey) throws IOException {
    String text;
    try {
      text = encode(value);
    } catch (RuntimeException e) {
      text = "null";
    }
    write(text);
  }

  private void write(String text) throws IOException {
    openRow();
    out.write(text);
    cellWritten = true;
  }

  /**
   * Ends a cell (writing null if none was written) and writes the separator if another follows.
   */
  public void nextColumn(boolean hasNext) throws IOException {
    if (!cellWritten) {
      write("null");
    }
    if (hasNext) {
      out.write(",");
    }
    cellWritten = false;
  }

  public void nextRow() throws IOException {
    openRow();
    out.write("]");
    rowOpen = false;
  }

  public void end() throws IOException {
    out.write(newLine + "]");
  }

  public void terminate() throws IOException {
    out.write(newLine + "}" + newLine);
    out.flush();
    out.close();
  }

  private static String encode(Object value) {
    if (value == null) {
      return "null";
    } else if (value instanceof Number) {
      double d = ((Number) value).doubleValue();
      return Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString();
    } else if (value instanceof Boolean) {
      return value.toString();
    } else if (value instanceof ColorModel) {
      return quote(String.format("#%06X", ((ColorModel) value).getColor().getRGB() & 0xFFFFFF));
    } else if (value instanceof SimpleIntegerVectorModel) {
      SimpleIntegerVectorModel vector = (SimpleIntegerVectorModel) value;
      StringBuilder text = new StringBuilder("[");
      for (int i = 0; i < vector.size(); i++) {
        text.append(i > 0 ? "," : "").append(vector.get(i));
      }
      return text.append(']').toString();
    } else {
      return quote(value.toString());
    }
  }

  private static String quote(String text) {
    StringBuilder quoted = new StringBuilder("\"");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '"':
          quoted.append("\\\"");
          break;
        case '\\':
          quoted.append("\\\\");
          break;
        case '\n':
          quoted.append("\\n");
          break;
        case '\r':
          quoted.append("\\r");
          break;
        case '\t':
          quoted.append("\\t");
          break;
        default:
          if (c < 0x20) {
            quoted.append(String.format("\\u%04x", (int) c));
          } else {
            quoted.append(c);
          }
      }
    }
    return quoted.append('"').toString();
  }
}
