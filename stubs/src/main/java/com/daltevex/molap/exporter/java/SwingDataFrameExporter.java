// Stand-in for the maker's framework (daltevex): exports a data frame to a JSON file.
package com.daltevex.molap.exporter.java;

import com.daltevex.molap.dataframe.DataFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Exports data frames to files.
 */
public final class SwingDataFrameExporter {

  private SwingDataFrameExporter() {
  }

  /**
   * Writes the data frame as a UTF-8 JSON file with one table, named after the file without its
   * extension.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static void exportJSON(DataFrame dataFrame, File file) throws IOException {
    String name = file.getName().replaceFirst("\\.[^.]*$", "");
    JSONDataFrameWriter writer = new JSONDataFrameWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8), "\n");
    try {
      writer.start(name);
      int columnCount = dataFrame.getColumnCount();
      for (int column = 0; column < columnCount; column++) {
        writer.writeColumnName(dataFrame.getColumnName(dataFrame.getColumnKey(column)), column < columnCount - 1);
      }
      writer.nextRow();
      if (writer.includeType()) {
        for (int column = 0; column < columnCount; column++) {
          writer.writeType(dataFrame.getColumnClass(dataFrame.getColumnKey(column)), column < columnCount - 1);
        }
        writer.nextRow();
      }
      for (int row = 0; row < dataFrame.getRowCount(); row++) {
        Object rowKey = dataFrame.getRowKey(row);
        for (int column = 0; column < columnCount; column++) {
          Object columnKey = dataFrame.getColumnKey(column);
          writer.writeCell(dataFrame.getValueAt(rowKey, columnKey), dataFrame, rowKey, columnKey);
          writer.nextColumn(column < columnCount - 1);
        }
        writer.nextRow();
      }
      writer.end();
    } finally {
      writer.terminate();
    }
  }
}
