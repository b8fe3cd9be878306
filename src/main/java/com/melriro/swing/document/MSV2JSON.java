/*
 * Reads gzip-compressed, Java-serialized survey models and writes their data frames as named
 * sections of a single UTF-8 JSON file, and main also exports a table loaded from resources.
 * convert deserializes one SurveyModel through DaltevexObjectInputStream, then calls export once
 * per frame in a fixed order, skipping the optional frames that are null, and finally terminates
 * the writer. export writes one frame as a header row, an optional type row and then the value
 * rows, turning Geometry cells into WKT text.
 */
package com.melriro.swing.document;

import com.daltevex.application.survey.data.v1.SurveyModel;
import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.DataModelDataFrame;
import com.daltevex.data.serial.DaltevexObjectInputStream;
import com.daltevex.data.table.TableHelper;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.exporter.java.JSONDataFrameWriter;
import com.daltevex.molap.exporter.java.SwingDataFrameExporter;
import com.melriro.swing.MelriRoResource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.locationtech.jts.geom.Geometry;

public class MSV2JSON {

  /**
   * Converts two fixed survey files. It then exports the painting colours table, which
   * DataHelper.loadTxt reads from resources next to MelriRoResource.
   */
  public static void main(String[] args) {
    convert("/Users/jdoe/workspace/dataset/survey/Transit Kundenzufriendenheitsstudie 2000-2002.msv", "/Users/jdoe/workspace/dataset/survey/Transit Kundenzufriendenheitsstudie 2000-2002.json");
    convert("/Users/jdoe/workspace/dataset/survey/Rainbow Air.msv", "/Users/jdoe/workspace/dataset/survey/Rainbow Air.json");

    DataModel dataModel = DataHelper.loadTxt(MelriRoResource.class, "painting_colors.txt");
    try {
      SwingDataFrameExporter.exportJSON(new DataModelDataFrame(dataModel), new File("/Users/jdoe/workspace/dataset/survey/painting_colors.json"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Failures in reading or writing are printed to standard error and not rethrown, so the caller
   * gets no result to check.
   */
  protected static void convert(String input, String output) {
    try (InputStream fileIn = new FileInputStream(input)) {
      // The stream order matters: the file is decompressed first, then buffered, then read as
      // serialized objects.
      InputStream in = new BufferedInputStream(new GZIPInputStream(fileIn));
      ObjectInputStream oin = new DaltevexObjectInputStream(in);
      final SurveyModel surveyModel = (SurveyModel) oin.readObject();
      oin.close();

      final String newLine = "\n";
      // The output file is opened only after readObject succeeded, so a file that cannot be
      // decoded creates no JSON file.
      try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8)) {
        final JSONDataFrameWriter writer = new JSONDataFrameWriter(out, newLine);
        // The raw frame and the three hierarchy frames are always exported, while the scaled,
        // stdDev, levels and paintingColors frames are exported only when present. Sections appear
        // in the order of these calls.
        export(surveyModel.getRawDataFrame(), "data", writer);
        if (surveyModel.getScaledDataFrame() != null) {
          export(surveyModel.getScaledDataFrame(), "scaled", writer);
        }
        if (surveyModel.getStdDevDataFrame() != null) {
          export(surveyModel.getStdDevDataFrame(), "stdDev", writer);
        }
        export(surveyModel.getObservationsHierarchyDataFrame(), "observationsHierarchy", writer);
        export(surveyModel.getVariablesHierarchyDataFrame(), "variablesHierarchy", writer);
        export(surveyModel.getTimeHierarchyDataFrame(), "timeHierarchy", writer);
        if (surveyModel.getLevelsDataFrame() != null) {
          export(surveyModel.getLevelsDataFrame(), "levels", writer);
        }
        if (surveyModel.getPaintingColorsDataFrame() != null) {
          export(surveyModel.getPaintingColorsDataFrame(), "paintingColors", writer);
        }
        // Called once, after every section has been written, within the try so it happens before
        // the writer is closed.
        writer.terminate();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Each section is bracketed by start(name) and end(), and all rows go to the same writer.
   */
  protected static void export(final DataFrame dataFrame, String name, JSONDataFrameWriter writer) throws IOException {
    writer.start(name);

    // Header
    for (int column = 0, columnCount = dataFrame.getColumnCount(); column < columnCount; column++) {
      Object columnKey = dataFrame.getColumnKey(column);
      String columnName = dataFrame.getColumnName(columnKey);
      // The flag is true for every column except the last: with three columns it is true, true,
      // false.
      writer.writeColumnName(columnName, column < columnCount - 1);
    }
    writer.nextRow();

    // Types
    if (writer.includeType()) {
      for (int column = 0, columnCount = dataFrame.getColumnCount(); column < columnCount; column++) {
        Object columnKey = dataFrame.getColumnKey(column);
        Class columnClass = dataFrame.getColumnClass(columnKey);
        writer.writeType(columnClass, column < columnCount - 1);
      }
      writer.nextRow();
    }

    // Values
    for (int row = 0, rowCount = dataFrame.getRowCount(); row < rowCount; row++) {
      for (int column = 0, columnCount = dataFrame.getColumnCount(); column < columnCount; column++) {
        // Each cell has its own try, so one failing cell is printed and skipped rather than
        // aborting the frame.
        try {
          Object rowKey = dataFrame.getRowKey(row);
          Object columnKey = dataFrame.getColumnKey(column);
          Object value = dataFrame.getValueAt(rowKey, columnKey);
          // Geometry values cannot be written directly, so they are replaced by their WKT text
          // first.
          if (value instanceof Geometry) {
            value = TableHelper.convertGeometryToWKT((Geometry) value);
          }
          writer.writeCell(value, dataFrame, rowKey, columnKey);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // nextColumn runs in finally so the separator is still emitted after a failed cell,
          // which keeps every row at the same column count.
          writer.nextColumn(column < columnCount - 1);
        }
      }
      writer.nextRow();
    }

    writer.end();
  }
}
