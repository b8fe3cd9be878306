/*
 * Adds click behavior to an AppearanceTreeView: a single click without Ctrl on a row toggles that
 * node's selected flag in the tree model. Before toggling, it walks the whole tree from the root
 * and deselects every selected node, so after a plain click only the clicked node can remain
 * selected. Clicks outside any row, double clicks and Ctrl-clicks do nothing here.
 */
package com.melriro.swing.tree;

import com.melriro.app.tree.AppearanceNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * Controller for the {@link com.melriro.swing.tree.AppearanceTreeView}.
 * <p/>
 */
public class AppearanceTreeController {

    /**
     * Creates a new controller.
     *
     * @param rowHierarchyTreeView The view to add the behaviour to.
     */
    public AppearanceTreeController(final AppearanceTreeView rowHierarchyTreeView) {

        // Mouse click
        rowHierarchyTreeView.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                final JTree tree = (JTree) e.getSource();
                int row = tree.getRowForLocation(e.getX(), e.getY());
                if (row != -1) {
                    if (e.getClickCount() == 1 && !e.isControlDown()) {
                        // The view's model must be an AppearanceTreeModelTreeModel, or this cast
                        // fails.
                        final AppearanceTreeModelTreeModel rowHierarchyTreeModelTreeModel = (AppearanceTreeModelTreeModel) rowHierarchyTreeView.getModel();
                        final AppearanceNode appearanceNode = (AppearanceNode) tree.getPathForRow(row).getLastPathComponent();
                        // Read before clearing, because clearing would reset this node's flag too;
                        // clicking an already selected node gives false, so it ends up deselected.
                        final boolean newValue = !appearanceNode.isSelected();
                        clearSelection(rowHierarchyTreeModelTreeModel, (AppearanceNode) rowHierarchyTreeModelTreeModel.getRoot());
                        rowHierarchyTreeModelTreeModel.setSelected(this, appearanceNode, newValue);
                    }
                }
            }
        });
    }


    /**
     * Depth-first walk from the given node that calls setSelected only on nodes currently
     * selected.
     */
    private void clearSelection(final AppearanceTreeModelTreeModel rowHierarchyTreeModelTreeModel,
                                final AppearanceNode appearanceNode) {
        if (appearanceNode.isSelected()) {
            rowHierarchyTreeModelTreeModel.setSelected(this, appearanceNode, false);
        }
        for (int i=0; i<appearanceNode.getChildCount(); i++) {
            clearSelection(rowHierarchyTreeModelTreeModel, appearanceNode.getChildAt(i));
        }
    }
}
