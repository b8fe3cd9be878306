/*
 * Loads a survey CSV into a data frame and packs it, together with a view scaled between 0 and 10,
 * into a ZvvSurveyModel that is then written to disk as a gzip-compressed Java serialized object.
 * Three hierarchies are attached to the model, each a small table of Parent, Indices and Name
 * built by createSurveyDataFrame and filled by chained addRow calls. Variable nodes point at one
 * data column each, country nodes at the data rows of that country, and the single year node at
 * every row. createSurveyDataFrame must come first for each table, because it seeds row -1 before
 * the numbered nodes start at 1.
 */
package com.daltevex.application.survey.data.v1;

import com.daltevex.common.collection.Iterables;
import com.daltevex.common.logging.Logging;
import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.matrix.vector.integer.SimpleIntegerVectorModel;
import com.daltevex.molap.colection.Lists;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.MinMaxDataFrame;
import com.daltevex.molap.dataframe.NumberDataFrame;
import com.daltevex.molap.dataframe.ScaledDataFrame;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;
import com.daltevex.molap.dataframe.swing.SwingDataFrameFactory;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.utils.RandomAccessIterable;

import gnu.trove.list.array.TIntArrayList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class MelriRoINFORM {
  public static void main(String[] args) {
    try {
      ZvvSurveyModel surveyModel = new ZvvSurveyModel();
      // The CSV is read through a URL made from an absolute path, and the raw model wraps this
      // frame without changes; a MalformedURLException from toURL is an IOException, so the outer
      // catch handles it too.
      DataFrame<Integer, String, Object> dataFrame = SwingDataFrameFactory.fromCSV(new File("/Users/someuser/data/dataset/survey/INFORM_Mid2018_v034.csv").toURI().toURL());
      surveyModel.setRawDataModel(new SimpleDataModel<>(new DataFrameDataModel(dataFrame)));

      NumberDataFrame<Integer, String> numberDataFrame = new NumberDataFrame<>(dataFrame);
      // The scaled frame reads the numeric view through a MinMaxDataFrame built with bounds 0 and
      // 10, and the survey model keeps it next to the raw one.
      DataFrame<Integer, String, Number> scaledDataFrame = new ScaledDataFrame<>(numberDataFrame, new MinMaxDataFrame(numberDataFrame, 0, 10));
      surveyModel.setScaledDataModel(new SimpleDataModel<>(new DataFrameDataModel(scaledDataFrame)));

      // This subset frame over the raw data supplies the COUNTRY dimension, whose exact filter is
      // used further down to collect each country's rows.
      SubsetDataFrame<Integer, String, Object> subsetDataFrame = new SubsetDataFrame<>(dataFrame);

      // Survey's variables hierarchy
      HashMapRowMajorDataFrame<Integer, String, Object> nodeDataFrame = createSurveyDataFrame("Columns");

      // Parent id 0 marks top-level nodes, and numbering starts at 1 because row -1 already holds
      // the table's title.
      Integer parent = 0;
      Integer root = parent;
      int row = 1;

      // addRow returns the next free id, so reading row just before a call yields the id that call
      // assigns. Traced: INFORM RISK gets 1, HAZARD & EXPOSURE 2, VULNERABILITY 3 and LACK OF
      // COPING CAPACITY 4, all with parent 0, so INFORM RISK is their sibling and not their
      // parent. Then natural becomes 5, human 6, socioEconomicVulnerability 7, vulnerableGroups 8,
      // institutional 9, infrastructure 10, and the leaves start at 11. Each node's Indices holds
      // exactly one column address from the numeric view.
      row = addRow(nodeDataFrame, root, row, "INFORM RISK", new int[]{numberDataFrame.getColumnAddress("INFORM RISK")});
      int hazardAndExposure = row;
      row = addRow(nodeDataFrame, root, row, "HAZARD & EXPOSURE", new int[]{numberDataFrame.getColumnAddress("HAZARD & EXPOSURE")});
      int vulnerability = row;
      row = addRow(nodeDataFrame, root, row, "VULNERABILITY", new int[]{numberDataFrame.getColumnAddress("VULNERABILITY")});
      int lackOfCopingCapacity = row;
      row = addRow(nodeDataFrame, root, row, "LACK OF COPING CAPACITY", new int[]{numberDataFrame.getColumnAddress("LACK OF COPING CAPACITY")});

      int natural = row;
      row = addRow(nodeDataFrame, hazardAndExposure, row, "Natural", new int[]{numberDataFrame.getColumnAddress("Natural")});
      int human = row;
      row = addRow(nodeDataFrame, hazardAndExposure, row, "Human", new int[]{numberDataFrame.getColumnAddress("Human")});

      int socioEconomicVulnerability = row;
      row = addRow(nodeDataFrame, vulnerability, row, "Socio-Economic Vulnerability", new int[]{numberDataFrame.getColumnAddress("Socio-Economic Vulnerability")});
      int vulnerableGroups = row;
      row = addRow(nodeDataFrame, vulnerability, row, "Vulnerable Groups", new int[]{numberDataFrame.getColumnAddress("Vulnerable Groups")});

      int institutional = row;
      row = addRow(nodeDataFrame, lackOfCopingCapacity, row, "Institutional", new int[]{numberDataFrame.getColumnAddress("Institutional")});
      int infrastructure = row;
      row = addRow(nodeDataFrame, lackOfCopingCapacity, row, "Infrastructure", new int[]{numberDataFrame.getColumnAddress("Infrastructure")});

      // The stored Name keeps the trailing space, while getColumnAddress is called with the name
      // without it, so renaming a node means editing both strings.
      row = addRow(nodeDataFrame, natural, row, "Earthquake ", new int[]{numberDataFrame.getColumnAddress("Earthquake")});
      row = addRow(nodeDataFrame, natural, row, "Flood ", new int[]{numberDataFrame.getColumnAddress("Flood")});
      row = addRow(nodeDataFrame, natural, row, "Tsunami ", new int[]{numberDataFrame.getColumnAddress("Tsunami")});
      row = addRow(nodeDataFrame, natural, row, "Tropical Cyclone ", new int[]{numberDataFrame.getColumnAddress("Tropical Cyclone")});
      row = addRow(nodeDataFrame, natural, row, "Drought ", new int[]{numberDataFrame.getColumnAddress("Drought")});

      row = addRow(nodeDataFrame, human, row, "Projected Conflict Risk ", new int[]{numberDataFrame.getColumnAddress("Projected Conflict Risk")});
      row = addRow(nodeDataFrame, human, row, "Current Highly Violent Conflict Intensity ", new int[]{numberDataFrame.getColumnAddress("Current Highly Violent Conflict Intensity")});

      row = addRow(nodeDataFrame, socioEconomicVulnerability, row, "Development & Deprivation", new int[]{numberDataFrame.getColumnAddress("Development & Deprivation")});
      row = addRow(nodeDataFrame, socioEconomicVulnerability, row, "Inequality", new int[]{numberDataFrame.getColumnAddress("Inequality")});
      row = addRow(nodeDataFrame, socioEconomicVulnerability, row, "Aid Dependency", new int[]{numberDataFrame.getColumnAddress("Aid Dependency")});

      row = addRow(nodeDataFrame, vulnerableGroups, row, "Uprooted people", new int[]{numberDataFrame.getColumnAddress("Uprooted people")});
      row = addRow(nodeDataFrame, vulnerableGroups, row, "Health Conditions", new int[]{numberDataFrame.getColumnAddress("Health Conditions")});
      row = addRow(nodeDataFrame, vulnerableGroups, row, "Children U5", new int[]{numberDataFrame.getColumnAddress("Children U5")});
      row = addRow(nodeDataFrame, vulnerableGroups, row, "Recent Shocks", new int[]{numberDataFrame.getColumnAddress("Recent Shocks")});
      row = addRow(nodeDataFrame, vulnerableGroups, row, "Food Security", new int[]{numberDataFrame.getColumnAddress("Food Security")});
      row = addRow(nodeDataFrame, vulnerableGroups, row, "Other Vulnerable Groups", new int[]{numberDataFrame.getColumnAddress("Other Vulnerable Groups")});

      row = addRow(nodeDataFrame, institutional, row, "DRR", new int[]{numberDataFrame.getColumnAddress("DRR")});
      row = addRow(nodeDataFrame, institutional, row, "Governance", new int[]{numberDataFrame.getColumnAddress("Governance")});

      row = addRow(nodeDataFrame, infrastructure, row, "Communication", new int[]{numberDataFrame.getColumnAddress("Communication")});
      row = addRow(nodeDataFrame, infrastructure, row, "Physical infrastructure", new int[]{numberDataFrame.getColumnAddress("Physical infrastructure")});
      row = addRow(nodeDataFrame, infrastructure, row, "Access to health care", new int[]{numberDataFrame.getColumnAddress("Access to health care")});

      // Prints the finished variables table for inspection before it is handed to the survey
      // model.
      nodeDataFrame.print();

      surveyModel.setVariablesHierarchyDataModel(new SimpleDataModel<>(new DataFrameDataModel(nodeDataFrame)));

      // Observations' hierarchy
      nodeDataFrame = createSurveyDataFrame("Rows");
      CategoricalDimension<Integer, String, Object> values = subsetDataFrame.getCategoricalDimension("COUNTRY");
      parent = 0;
      row = 1;
      // Node 1, "Countries", is written inline with the same three values addRow would set, and it
      // carries the placeholder index -1 instead of row indices.
      nodeDataFrame.addRow(row);
      nodeDataFrame.setValueAt(row, "Parent", parent);
      nodeDataFrame.setValueAt(row, "Indices", new SimpleIntegerVectorModel(new int[] {-1}));
      nodeDataFrame.setValueAt(row, "Name", "Countries");

      // Node 1 becomes the parent of every country node, and country ids continue from 2.
      parent = row;
      row = row + 1;

      // The bins are the distinct COUNTRY values; converting them to strings and sorting gives the
      // country nodes ids in alphabetical order.
      RandomAccessIterable<Object> bins = values.getBins();
      Iterable<String> strings = Iterables.convert(bins, new Iterables.ToStringConverter());
      List<String> sorted = Iterables.makeList(strings);
      Collections.sort(sorted);
      for (Object value : sorted) {
        // Selecting one value in the exact filter restricts the dimension to that country, so
        // getActiveIndices returns the data rows belonging to it.
        values.getFilterExact().setSelected(value);
        int[] indices = values.getActiveIndices();
        row = addRow(nodeDataFrame, parent, row, value.toString(), indices);
      }
      // filterAll drops the exact filter, so the subset frame is not left restricted to the last
      // country in the loop.
      values.filterAll();
      nodeDataFrame.print();
      surveyModel.setObservationsHierarchyDataModel(new SimpleDataModel<>(new DataFrameDataModel(nodeDataFrame)));

      // Year
      nodeDataFrame = createSurveyDataFrame("Year");
      values = subsetDataFrame.getCategoricalDimension("COUNTRY");
      // The only time node, "2018", gets id 1 under parent 0 and lists every row address of the
      // raw frame.
      int[] indices = getAllIndices(dataFrame);
      parent = 0;
      row = 1;
      row = addRow(nodeDataFrame, parent, row, "2018", indices);
      surveyModel.setTimeHierarchyDataModel(new SimpleDataModel<>(new DataFrameDataModel(nodeDataFrame)));


      try {
        // The streams are chained as file, buffer, gzip, then object serialization, so the model's
        // serialized bytes are compressed on the way out.
        GZIPOutputStream g = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(new File("/Users/someuser/data/dataset/survey/INFORM_Mid2018_v034.msv"))));
        ObjectOutputStream s = new ObjectOutputStream(g);
        s.writeObject(surveyModel);
        s.flush();
        // finish writes the gzip trailer once the object data has been flushed into the
        // compressor; the flush after it pushes the buffered bytes, trailer included, into the
        // file.
        g.finish();
        g.flush();
      } catch (IOException e) {
        // A failure while writing is logged here and not rethrown, whereas errors while reading
        // the CSV reach the outer catch.
        Logging.getInstance().process(e);
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Collects the integer address of every row key, in the order the row index yields its keys, and
   * returns them as a plain int array; an empty frame gives an empty array.
   */
  private static <Row> int[] getAllIndices(DataFrame<Row, String, Object> dataFrame) {
    UniqueIndex<Row> rowIndex = dataFrame.getRowIndex();
    TIntArrayList list = Lists.createTIntArrayList();
    for (Row key : rowIndex.keys()) {
      int index = rowIndex.getAddress(key);
      list.add(index);
    }
    return list.toArray();
  }

  /**
   * Writes one node at id row with its parent id, its indices wrapped in a
   * SimpleIntegerVectorModel, and its display name, then returns row + 1. Callers feed that result
   * into the next call, so ids are handed out consecutively.
   */
  public static int addRow(HashMapRowMajorDataFrame<Integer, String, Object> nodeDataFrame, Integer parent, int row, String name, int[] indices) {
    nodeDataFrame.addRow(row);
    nodeDataFrame.setValueAt(row, "Parent", parent);
    nodeDataFrame.setValueAt(row, "Indices", new SimpleIntegerVectorModel(indices));
    nodeDataFrame.setValueAt(row, "Name", name);

    row = row + 1;
    return row;
  }

  /**
   * Creates an empty hierarchy table with columns Parent (Integer), Indices
   * (SimpleIntegerVectorModel) and Name (String). It seeds row -1 with parent -1, indices {-1} and
   * the given name as the table's title; numbered nodes are added from id 1 on.
   */
  public static HashMapRowMajorDataFrame<Integer, String, Object> createSurveyDataFrame(String name) {
    HashMapRowMajorDataFrame.Column<String> parentColumn = new HashMapRowMajorDataFrame.Column<>("Parent", Integer.class);
    HashMapRowMajorDataFrame.Column<String> indicesColumn = new HashMapRowMajorDataFrame.Column<>("Indices", SimpleIntegerVectorModel.class);
    HashMapRowMajorDataFrame.Column<String> nameColumn = new HashMapRowMajorDataFrame.Column<>("Name", String.class);

    HashMapRowMajorDataFrame<Integer, String, Object> nodeDataFrame = new HashMapRowMajorDataFrame<>(new HashMapRowMajorDataFrame.Column[]{
            parentColumn,
            indicesColumn,
            nameColumn,
    });
    Integer row = -1;
    nodeDataFrame.addRow(row);
    nodeDataFrame.setValueAt(row, "Parent", -1);
    nodeDataFrame.setValueAt(row, "Indices", new SimpleIntegerVectorModel(new int[]{-1}));
    nodeDataFrame.setValueAt(row, "Name", name);
    return nodeDataFrame;
  }
}
