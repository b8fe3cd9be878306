/*
 * Keeps a group of trees so that a plain single click on a row in one tree clears the selection in
 * every other tree of the group. Each added tree gets its own mouse listener, and all the
 * listeners share the one list of trees. Clearing walks the whole node tree of each other tree.
 */
package com.melriro.swing.coordinator;

import com.melriro.app.tree.AppearanceNode;
import com.melriro.swing.tree.AppearanceTreeModelTreeModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTree;

/**
 * <p>Title: TreeGroupCoordinator</p>
 * <p>Description: Synchronizes a list of trees so that a plain click in one tree clears the selection in the others</p>
 */

public class TreeGroupCoordinator {

    private final Vector<JTree> treeVector = new Vector<JTree>();

    /**
     * Every tree added here must use an AppearanceTreeModelTreeModel with AppearanceNode nodes, or
     * the casts on a click fail.
     */
    public void addJTree(final JTree jtree) {
        treeVector.addElement(jtree);

        jtree.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                JTree clickedTree = (JTree) e.getSource();

                // Gives -1 when the press is not on a row, so a click on empty space leaves the
                // other trees alone.
                int row = clickedTree.getRowForLocation(e.getX(), e.getY());

                // A Ctrl-press or a press counted as a double click keeps the selections in the
                // other trees.
                if ((row != -1) && (e.getClickCount() == 1) && (!e.isControlDown())) {
                    for (int i = 0; i < treeVector.size(); i++) {
                        JTree jTree = treeVector.elementAt(i);
                        if (jTree != clickedTree) {
                            AppearanceTreeModelTreeModel targetTreeModel = (AppearanceTreeModelTreeModel) jTree.getModel();
                            clearSelection(targetTreeModel, (AppearanceNode) targetTreeModel.getRoot());
                        }
                    }
                }
            }

        });
    }

    /**
     * Depth first from the given node; only selected nodes are changed, and the coordinator is the
     * event source.
     */
    private void clearSelection(AppearanceTreeModelTreeModel treeModel, AppearanceNode node) {
        if (node.isSelected()) {
            treeModel.setSelected(this, node, false);
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            clearSelection(treeModel, node.getChildAt(i));
        }
    }
}
