/*
 * A read-only JTree of AppearanceNode objects, with no selection model, no drag and drop transfer
 * and a hidden root. Its tooltip lists, for a visible node under the mouse, the tool-tip column's
 * value for each of the node's indices that the appearance data model counts as visible, joined by
 * " / ".
 */
package com.melriro.swing.tree;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.database.multidim.NodeModel;
import com.daltevex.resources.properties.PropertiesModel;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.tree.AppearanceNode;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Tree view for the current appearance level.
 * <p/>
 */
public class AppearanceTreeView extends JTree {

    private final ColumnModel toolTipColumnModel;
    private final AppearanceDataModel appearanceDataModel;

    /**
     * Creates a new appearance tree.
     *
     * @param newModel             The tree model.
     * @param toolTipColumnModel   Column model for the tool tips, to see additional informations.
     * @param appearanceDataModel  Decides which indices count as visible in the tool tips.
     * @param propertiesModel      The set of properties.
     */
    public AppearanceTreeView(final TreeModel newModel,
                              final ColumnModel toolTipColumnModel,
                              final AppearanceDataModel appearanceDataModel,
                              final PropertiesModel propertiesModel) {
        super(newModel);
        this.toolTipColumnModel = toolTipColumnModel;
        this.appearanceDataModel = appearanceDataModel;
        // Without a selection model, selection lives only in the nodes' flags, which the renderer
        // and controller read and change.
        setSelectionModel(null);
        setTransferHandler(null);
        setEditable(false);
        // With the root hidden, handles are shown so the top-level nodes can still be expanded.
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    @Override
    public String getToolTipText(MouseEvent me) {

        // Location
        final int row = getRowForLocation(me.getX(), me.getY());
        if (row != -1) {
            final AppearanceNode appearanceNode = (AppearanceNode) getPathForRow(row).getLastPathComponent();
            // Returning null for hidden nodes or a missing column model means no tooltip is shown.
            if (appearanceNode.isVisible() && toolTipColumnModel != null) {

                // Title
                String tooltip = toolTipColumnModel.getName() + ": ";

                // Collect the cases
                final NodeModel nodeModel = appearanceNode.getNodeModel();
                // Keeps a separator from being written before the first visible value.
                boolean atLeastOneVisible = false;
                for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                    if (appearanceDataModel.isVisible(nodeModel.getIndex(i))) {
                        if (this.toolTipColumnModel.getObject(nodeModel.getIndex(i)) != null) {
                            // Values are read as Number and truncated to int; a null value is
                            // shown as "---".
                            tooltip += ((Number) this.toolTipColumnModel.getObject(nodeModel.getIndex(i))).intValue();
                        }
                        else {
                            tooltip += "---";
                        }
                        atLeastOneVisible = true;
                    }
                    // A separator is added only after some value was written and when the next
                    // index is visible; with flags true, false, true and values 5 and 7 the result
                    // is "Name: 5 / 7".
                    if (atLeastOneVisible && i < nodeModel.getIndexCount() - 1 && appearanceDataModel.isVisible(nodeModel.getIndex(i + 1))) {
                        tooltip += " / ";
                    }
                }
                // When no index is visible, the tooltip is just the column name followed by ": ".
                return tooltip;

            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }
}
