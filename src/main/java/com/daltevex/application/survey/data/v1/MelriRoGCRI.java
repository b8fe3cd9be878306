/*
 * Builds a survey model from a conflict-risk CSV and writes it to disk with Java serialization and
 * gzip compression. The loaded frame feeds three views: the raw values, a numeric view scaled
 * through a MinMaxDataFrame with bounds 0 and 10, and a SubsetDataFrame whose categorical
 * dimensions give the row indices for each country and year. Three hierarchy frames are made by
 * createSurveyDataFrame, each with Parent, Indices and Name columns, and are filled through
 * addRow: one tree of variables, one list of countries and one list of years. Each frame is
 * wrapped in DataFrameDataModel and SimpleDataModel, set on the survey model, and the model is
 * written last.
 */
package com.daltevex.application.survey.data.v1;

import com.daltevex.common.collection.Iterables;
import com.daltevex.common.logging.Logging;
import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.matrix.vector.integer.SimpleIntegerVectorModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.MinMaxDataFrame;
import com.daltevex.molap.dataframe.NumberDataFrame;
import com.daltevex.molap.dataframe.ScaledDataFrame;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;
import com.daltevex.molap.dataframe.swing.SwingDataFrameFactory;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.utils.RandomAccessIterable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class MelriRoGCRI {
    /**
     * Takes no arguments, and the input and output paths are fixed. A failure while reading the
     * CSV ends in the outer catch, while a failure while writing is logged by the inner catch.
     */
    public static void main(String[] args) {
        try {
            ZvvSurveyModel surveyModel = new ZvvSurveyModel();
            // Rows are keyed by Integer and columns by the String header. Later lookups by name,
            // such as getColumnAddress and getCategoricalDimension, depend on those headers being
            // present.
            DataFrame<Integer, String, Object> dataFrame = SwingDataFrameFactory.fromCSV(new File("/Users/user/java/growup-v2/dbe/output/Global Conflict Risk Index.csv").toURI().toURL());
            surveyModel.setRawDataModel(new SimpleDataModel(new DataFrameDataModel(dataFrame)));

            // The numeric view over the same frame is used both for scaling and for resolving each
            // variable name to its column address below.
            NumberDataFrame<Integer, String> numberDataFrame = new NumberDataFrame<Integer, String>(dataFrame);
            DataFrame<Integer, String, Number> scaledDataFrame =
                    new ScaledDataFrame<Integer, String>(numberDataFrame, new MinMaxDataFrame<Integer, String>(numberDataFrame, 0, 10));
            surveyModel.setScaledDataModel(new SimpleDataModel(new DataFrameDataModel(scaledDataFrame)));

            // The subset frame is used only to obtain the country and year dimensions, whose exact
            // filters yield the matching row indices.
            SubsetDataFrame<Integer, String, Object> subsetDataFrame = new SubsetDataFrame(dataFrame);
            HashMapRowMajorDataFrame<Integer, String, Object> hierarchy;

            // Variables hierarchy: each row stores the single column address of one CSV column in
            // Indices and links to its group through Parent.
            hierarchy = createSurveyDataFrame("Columns");
            {
                // Keys start at 1 because key -1 is already taken by the root row that
                // createSurveyDataFrame adds.
                Integer parent = 0;
                int key = 1;

                // Each group ID is the key of the row about to be added
                key = addRow(hierarchy, parent, key, "Overall score", new int[]{numberDataFrame.getColumnAddress("Overall score")});
                // Tracing the keys: Overall score gets 1, so politicalID is 2, securityID 3,
                // socialID 4, economyID 5 and geographyAndEnvironmentID 6. The key returned after
                // Geography and environment is 7.
                int politicalID = key;
                key = addRow(hierarchy, parent, key, "Political", new int[]{numberDataFrame.getColumnAddress("Political")});
                int securityID = key;
                key = addRow(hierarchy, parent, key, "Security", new int[]{numberDataFrame.getColumnAddress("Security")});
                int socialID = key;
                key = addRow(hierarchy, parent, key, "Social", new int[]{numberDataFrame.getColumnAddress("Social")});
                int economyID = key;
                key = addRow(hierarchy, parent, key, "Economy", new int[]{numberDataFrame.getColumnAddress("Economy")});
                int geographyAndEnvironmentID = key;
                key = addRow(hierarchy, parent, key, "Geography and environment", new int[]{numberDataFrame.getColumnAddress("Geography and environment")});

                // The second level continues from key 7. Regime type is 7 and Regime performance
                // is 8, both children of row 2. Each later pair is keyed the same way, ending with
                // demographicsID at 16.
                int regimeTypeID = key;
                key = addRow(hierarchy, politicalID, key, "Regime type", new int[]{numberDataFrame.getColumnAddress("Regime type")});
                int regimePerformanceID = key;
                key = addRow(hierarchy, politicalID, key, "Regime performance", new int[]{numberDataFrame.getColumnAddress("Regime performance")});

                int currentConflictSituationID = key;
                key = addRow(hierarchy, securityID, key, "Current conflict situation", new int[]{numberDataFrame.getColumnAddress("Current conflict situation")});
                int historyOfConflictID = key;
                key = addRow(hierarchy, securityID, key, "History of conflict", new int[]{numberDataFrame.getColumnAddress("History of conflict")});

                int socialCohesionAndDiversityID = key;
                key = addRow(hierarchy, socialID, key, "Social cohesion and diversity", new int[]{numberDataFrame.getColumnAddress("Social cohesion and diversity")});
                int publicSecurityAndHealthID = key;
                key = addRow(hierarchy, socialID, key, "Public security and health", new int[]{numberDataFrame.getColumnAddress("Public security and health")});

                int developmentAndDistributionID = key;
                key = addRow(hierarchy, economyID, key, "Development and distribution", new int[]{numberDataFrame.getColumnAddress("Development and distribution")});
                int provisionsAndEmploymentID = key;
                key = addRow(hierarchy, economyID, key, "Provisions and employment", new int[]{numberDataFrame.getColumnAddress("Provisions and employment")});

                int geographyChallengesID = key;
                key = addRow(hierarchy, geographyAndEnvironmentID, key, "Geography challenges", new int[]{numberDataFrame.getColumnAddress("Geography challenges")});
                int demographicsID = key;
                key = addRow(hierarchy, geographyAndEnvironmentID, key, "Demographics", new int[]{numberDataFrame.getColumnAddress("Demographics")});

                // Leaf rows take keys from 17 upward, ending with youthbboth at 40, and point to
                // the second-level IDs captured above. The display name is passed separately from
                // the column name that is looked up.
                key = addRow(hierarchy, regimeTypeID, key, "reg_u ", new int[]{numberDataFrame.getColumnAddress("reg_u")});
                key = addRow(hierarchy, regimeTypeID, key, "reg_p2", new int[]{numberDataFrame.getColumnAddress("reg_p2")});

                key = addRow(hierarchy, regimePerformanceID, key, "gov_eff", new int[]{numberDataFrame.getColumnAddress("gov_eff")});
                key = addRow(hierarchy, regimePerformanceID, key, "repress", new int[]{numberDataFrame.getColumnAddress("repress")});
                key = addRow(hierarchy, regimePerformanceID, key, "empower", new int[]{numberDataFrame.getColumnAddress("empower")});

                key = addRow(hierarchy, currentConflictSituationID, key, "con_int", new int[]{numberDataFrame.getColumnAddress("con_int")});
                key = addRow(hierarchy, currentConflictSituationID, key, "con_nb", new int[]{numberDataFrame.getColumnAddress("con_nb")});

                key = addRow(hierarchy, historyOfConflictID, key, " = yrs_hvc", new int[]{numberDataFrame.getColumnAddress("yrs_hvc")});

                key = addRow(hierarchy, socialCohesionAndDiversityID, key, "corrupt", new int[]{numberDataFrame.getColumnAddress("corrupt")});
                key = addRow(hierarchy, socialCohesionAndDiversityID, key, "ethnic_np", new int[]{numberDataFrame.getColumnAddress("ethnic_np")});
                key = addRow(hierarchy, socialCohesionAndDiversityID, key, "ethnic_sn", new int[]{numberDataFrame.getColumnAddress("ethnic_sn")});
                key = addRow(hierarchy, socialCohesionAndDiversityID, key, "disper", new int[]{numberDataFrame.getColumnAddress("disper")});

                key = addRow(hierarchy, publicSecurityAndHealthID, key, "homic", new int[]{numberDataFrame.getColumnAddress("homic")});
                key = addRow(hierarchy, publicSecurityAndHealthID, key, "mort", new int[]{numberDataFrame.getColumnAddress("mort")});

                key = addRow(hierarchy, developmentAndDistributionID, key, "gdp_cap", new int[]{numberDataFrame.getColumnAddress("gdp_cap")});
                key = addRow(hierarchy, developmentAndDistributionID, key, "ineq_swiid", new int[]{numberDataFrame.getColumnAddress("ineq_swiid")});
                key = addRow(hierarchy, developmentAndDistributionID, key, "econ_iso", new int[]{numberDataFrame.getColumnAddress("econ_iso")});

                key = addRow(hierarchy, provisionsAndEmploymentID, key, "food", new int[]{numberDataFrame.getColumnAddress("food")});
                key = addRow(hierarchy, provisionsAndEmploymentID, key, "unemp ", new int[]{numberDataFrame.getColumnAddress("unemp")});

                key = addRow(hierarchy, geographyChallengesID, key, "water", new int[]{numberDataFrame.getColumnAddress("water")});
                key = addRow(hierarchy, geographyChallengesID, key, "fuel_exp ", new int[]{numberDataFrame.getColumnAddress("fuel_exp")});
                key = addRow(hierarchy, geographyChallengesID, key, "struct ", new int[]{numberDataFrame.getColumnAddress("struct")});

                key = addRow(hierarchy, demographicsID, key, "pop", new int[]{numberDataFrame.getColumnAddress("pop")});
                key = addRow(hierarchy, demographicsID, key, "youthbboth", new int[]{numberDataFrame.getColumnAddress("youthbboth")});
            }
            hierarchy.print();
            // Wrapping the frame gives the survey model positional access to the keyed hierarchy.
            surveyModel.setVariablesHierarchyDataModel(new SimpleDataModel(new DataFrameDataModel(hierarchy)));

            // Observations hierarchy: one Countries group row at key 1 under parent 0, with one
            // child per country that holds the rows where that country appears.
            hierarchy = createSurveyDataFrame("Rows");
            {
                CategoricalDimension<Integer, String, Object> values = subsetDataFrame.getCategoricalDimension("country");

                Integer parent = 0;
                int key = 1;
                int currentKey;

                currentKey = key;
                {
                    // This is written inline rather than through addRow but fills the same three
                    // columns. Its Indices is the single value -1, as in the root row.
                    hierarchy.addRow(currentKey);
                    hierarchy.setValueAt(currentKey, "Parent", parent);
                    hierarchy.setValueAt(currentKey, "Indices", new SimpleIntegerVectorModel(new int[]{-1}));
                    hierarchy.setValueAt(currentKey, "Name", "Countries");
                    key++;
                }
                // Every country row below is a child of row 1, and key is already 2 at this point.
                parent = currentKey;

                RandomAccessIterable<Object> bins = values.getBins();

                // Bins are converted to their string forms and sorted in String natural order, so
                // country rows get keys in that order. For example, the first three names get keys
                // 2, 3 and 4.
                Iterable<String> strings = Iterables.convert(bins, new Iterables.ToStringConverter());
                List<String> sorted = Iterables.makeList(strings);
                Collections.sort(sorted);
                for (Object value : sorted) {
                    // Selecting one value on the exact filter makes getActiveIndices return only
                    // the rows for that country.
                    values.getFilterExact().setSelected(value);

                    int[] indices = values.getActiveIndices();
                    key = addRow(hierarchy, parent, key, value.toString(), indices);
                }
                // Runs once the loop is done, so the last exact selection does not stay on this
                // dimension.
                values.filterAll();
            }
            hierarchy.print();
            surveyModel.setObservationsHierarchyDataModel(new SimpleDataModel(new DataFrameDataModel(hierarchy)));

            // Time hierarchy: a flat list of years under parent 0, taken in the order getBins
            // returns them, without sorting.
            hierarchy = createSurveyDataFrame("Year");
            {
                CategoricalDimension<Integer, String, Object> values = subsetDataFrame.getCategoricalDimension("year");
                Integer parent = 0;
                int key = 1;

                for (Object value : values.getBins()) {
                    values.getFilterExact().setSelected(value);

                    int[] indices = values.getActiveIndices();
                    // Every year is selected and its indices are read, but only years above 2008
                    // get a row. With bins 2008, 2009 and 2010, year 2009 becomes key 1 and 2010
                    // becomes key 2. A non-numeric bin throws ClassCastException, which neither
                    // catch handles.
                    if (((Number) value).intValue() > 2008)
                        key = addRow(hierarchy, parent, key, value.toString(), indices);
                }
                values.filterAll();
            }
            surveyModel.setTimeHierarchyDataModel(new SimpleDataModel(new DataFrameDataModel(hierarchy)));

            try {
                // The survey model and everything it references are serialized, so the model and
                // the data models it holds must be Serializable.
                GZIPOutputStream g = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(new File("/Users/user/daltevex/dataset/survey/Global Conflict Risk Index.msv"))));
                ObjectOutputStream s = new ObjectOutputStream(g);
                s.writeObject(surveyModel);
                s.flush();
                // finish writes the remaining compressed data and the gzip trailer after the
                // object stream has pushed its buffered bytes into g.
                g.finish();
                g.flush();
            } catch (IOException e) {
                // Write failures go to the logging facility, and main then returns normally.
                Logging.getInstance().process(e);
            }
        } catch (IOException e) {
            // Reached when loading the CSV fails, including when the file URL is malformed.
            e.printStackTrace();
        }
    }

    /**
     * Adds one row at the given key with its parent, indices and display name, and returns the
     * next free key, so callers chain calls by reassigning key. For example, key 7 adds row 7 and
     * returns 8.
     */
    public static int addRow(HashMapRowMajorDataFrame<Integer, String, Object> hierarchy, Integer parent, int key, String name, int[] indices) {
        int currentKey;
        currentKey = key;
        hierarchy.addRow(currentKey);
        hierarchy.setValueAt(currentKey, "Parent", parent);
        hierarchy.setValueAt(currentKey, "Indices", new SimpleIntegerVectorModel(indices));
        hierarchy.setValueAt(currentKey, "Name", name);
        key++;
        return key;
    }

    /**
     * Creates a hierarchy frame with Integer Parent, SimpleIntegerVectorModel Indices and String
     * Name columns. It seeds the frame with a root row at key -1, whose Parent is -1, whose
     * Indices is the single value -1 and whose Name is the given label.
     */
    public static HashMapRowMajorDataFrame<Integer, String, Object> createSurveyDataFrame(String name) {
        HashMapRowMajorDataFrame.Column<String> parentColumn = new HashMapRowMajorDataFrame.Column<String>("Parent", Integer.class);
        HashMapRowMajorDataFrame.Column<String> indicesColumn = new HashMapRowMajorDataFrame.Column<String>("Indices", SimpleIntegerVectorModel.class);
        HashMapRowMajorDataFrame.Column<String> nameColumn = new HashMapRowMajorDataFrame.Column<String>("Name", String.class);
        HashMapRowMajorDataFrame<Integer, String, Object> rowMajorDataFrame = new HashMapRowMajorDataFrame<Integer, String, Object>(parentColumn, indicesColumn, nameColumn);

        int row = -1;
        rowMajorDataFrame.addRow(row);
        rowMajorDataFrame.setValueAt(row, "Parent", -1);
        rowMajorDataFrame.setValueAt(row, "Indices", new SimpleIntegerVectorModel(new int[]{-1}));
        rowMajorDataFrame.setValueAt(row, "Name", name);
        return rowMajorDataFrame;
    }
}
