package com.melriro.swing.tree;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.database.multidim.NodeModel;
import com.daltevex.resources.properties.PropertiesModel;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.tree.AppearanceNode;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AppearanceTreeView extends JTree {
    private final ColumnModel toolTipColumnModel;
    private final AppearanceDataModel appearanceDataModel;

    public AppearanceTreeView(TreeModel newModel, ColumnModel toolTipColumnModel, AppearanceDataModel appearanceDataModel, PropertiesModel propertiesModel) {
        super(newModel);
        this.toolTipColumnModel = toolTipColumnModel;
        this.appearanceDataModel = appearanceDataModel;

        setSelectionModel(null);
        setEditable(false);
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    public String getToolTipText(MouseEvent event) {
        int row = getRowForLocation(event.getX(), event.getY());
        if (row != -1) {
            final TreePath path = getPathForRow(row);
            AppearanceNode appearanceNode = (AppearanceNode) path.getLastPathComponent();
            if (appearanceNode.isVisible()) {
                String tooltip = toolTipColumnModel.getName() + ": ";

                NodeModel nodeModel = appearanceNode.getNodeModel();
                boolean atLeastOneVisible = false;
                for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                    if (appearanceDataModel.isVisible(nodeModel.getIndex(i))) {

                        if (toolTipColumnModel.getObject(nodeModel.getIndex(i)) != null) {
                            tooltip += ((Number) toolTipColumnModel.getObject(nodeModel.getIndex(i))).intValue();
                        } else {
                            tooltip += "---";
                        }

                        atLeastOneVisible = true;
                    }
                    if (atLeastOneVisible && i < nodeModel.getIndexCount() - 1) {
                        if (appearanceDataModel.isVisible(nodeModel.getIndex(i + 1))) {
                            tooltip += " / ";
                        }
                    }
                }

                return tooltip;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
