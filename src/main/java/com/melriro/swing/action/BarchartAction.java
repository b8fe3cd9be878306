/*
 * Swing action that opens a bar chart window for whatever the probe model currently points at.
 * setModels must supply the probe, appearance and parallel models before the action runs. When
 * run, it maps the probed axis to a data index and titles the chart with that question's name. It
 * then builds the chart from a SimpleCategoryDataset over the three models, shows it in a frame,
 * and paints each series with its analysis element's colour.
 */
package com.melriro.swing.action;

import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.NodeView;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.probe.ProbeModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

public class BarchartAction extends AbstractAction {


    private ProbeModel probeModel;
    private AppearanceDataModel<Color> appearanceDataModel;
    private HierarchicalParallelModel hierarchicalParallelModel;

    /**
     * Labelled Barchart, with Ctrl+B as accelerator and B as mnemonic.
     */
    public BarchartAction() {
        super("Barchart");
        this.putValue(Action.SHORT_DESCRIPTION, "Barchart");
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK));
        this.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_B);
    }

    public void actionPerformed(final ActionEvent event) {

        // Without an active probe the action does nothing.
        if (probeModel.isProbing()) {
            NodeView node_description = probeModel.getNodeDescription();
            // The axis node index from the probe is mapped through the probed node to the data
            // index whose question name becomes the title.
            int axis_data_index = node_description.getAxesDataIndex(probeModel.getAxisNodeIndex());
            String title = hierarchicalParallelModel.getQuestionName(axis_data_index);
            SimpleCategoryDataset dataset = new SimpleCategoryDataset(probeModel, appearanceDataModel, hierarchicalParallelModel);
            JFreeChart chart = ChartFactory.createBarChart(title,          // Titel
                    "Analyseelemente",           // Kategorien-Achsebeschriftung
                    "Zufriedenheit",              // höhenachsebeschriftung
                    dataset,
                    PlotOrientation.VERTICAL,
                    true,
                    true,
                    false);

            ChartFrame frame = new ChartFrame(
                    title, chart);
            frame.pack();
            frame.setVisible(true);

            // colour each shown series like its analysis element
            int j = 0;
            for (int i = 0; i < appearanceDataModel.getColorCount(); i++) {
                CategoryItemRenderer itemRenderer = ((CategoryPlot) chart.getPlot()).getRenderer();
                if(appearanceDataModel.isVisible(i) && (appearanceDataModel.isHighlighted(i) || appearanceDataModel.isSelected(i))) {
                    if (itemRenderer != null) {
                        itemRenderer.setSeriesPaint(j, appearanceDataModel.getColor(i).getNativeColor());
                    }
                    j++;
                }
            }
        }
    }

    public void setModels(ProbeModel probeModel, AppearanceDataModel appearanceDataModel, HierarchicalParallelModel hierarchicalParallelModel) {
        this.probeModel = probeModel;
        this.appearanceDataModel = appearanceDataModel;
        this.hierarchicalParallelModel = hierarchicalParallelModel;
    }
}
