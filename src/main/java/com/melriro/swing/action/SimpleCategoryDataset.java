/*
 * Builds a single-category bar chart dataset from the elements that are visible and either
 * highlighted or selected, taking each element's raw value on the probe's current axis.
 */
package com.melriro.swing.action;

import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.NodeView;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.probe.ProbeModel;

import org.jfree.data.category.DefaultCategoryDataset;

public class SimpleCategoryDataset extends DefaultCategoryDataset {

    private ProbeModel probeModel;
    private AppearanceDataModel appearanceDataModel;
    private HierarchicalParallelModel hierarchicalParallelModel;


    public SimpleCategoryDataset(ProbeModel probeModel, AppearanceDataModel appearanceDataModel, HierarchicalParallelModel hierarchicalParallelModel) {
        super();
        this.probeModel = probeModel;
        this.appearanceDataModel = appearanceDataModel;
        this.hierarchicalParallelModel = hierarchicalParallelModel;

        final NodeView node_description = probeModel.getNodeDescription();
        // Maps the probe's axis node index to the data index that getRawValue expects.
        final int axis_data_index = node_description.getAxesDataIndex(probeModel.getAxisNodeIndex());

        for (int i = 0; i < appearanceDataModel.getColorCount(); i++) {
            if (appearanceDataModel.isVisible(i)) {
                if (appearanceDataModel.isHighlighted(i) || appearanceDataModel.isSelected(i)) {
                    final String name = hierarchicalParallelModel.getAnalysisElementName(i);
                    final Double value = hierarchicalParallelModel.getRawValue(axis_data_index, i);
                    // Rows are keyed by element name; a repeated name gets its 1-based index
                    // appended, so a second element named A at index 4 becomes "A (5)". The empty
                    // column key puts all values in one category.
                    addValue(value, getRowIndex(name) < 0 ? name : name + " (" + (i + 1) + ")", "");
                }
            }
        }

    }
}
