package com.melriro.swing.coordinator;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.database.multidim.NodeModel;
import com.melriro.app.appearance.AppearanceDataEvent;
import com.melriro.app.appearance.AppearanceDataListener;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.order.ObjectOrderModel;
import com.melriro.app.tree.AppearanceNode;
import com.melriro.app.tree.AppearanceTreeEvent;
import com.melriro.app.tree.AppearanceTreeListener;
import com.melriro.app.tree.AppearanceTreeModel;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Synchronize the appearance data model and the appearance tree model when changes occurs.
 */
public class SwingAppearanceTreeCoordinator {

    /**
     * Constructor.
     *
     * @param appearanceDataModel  the model that defines the appearance of the objects.
     * @param jtree                the tree view to update when changes occur in the appearance model.
     * @param appearanceTreeModel  the tree model corresponding to the tree view.
     * @param objectOrderModel    the order model that specifies the rendering order.
     * @param matrixModel           the matrix model containing the objects.
     */
    public SwingAppearanceTreeCoordinator(final AppearanceDataModel appearanceDataModel,
                                          final JTree jtree,
                                          final AppearanceTreeModel appearanceTreeModel,
                                          final ObjectOrderModel objectOrderModel,
                                          final MatrixModel matrixModel) {

        // Tree changes are pushed into the data model, and data changes are pushed into the tree.
        // Every update carries this coordinator as its source, and the handlers ignore events from
        // that source so that the two models do not keep re-triggering each other.
        appearanceTreeModel.addAppearanceTreeListener(new AppearanceTreeListener() {
            /**
             * Update the corresponding appearance data.
             *
             * @param e the event with the information to update the appearance data.
             */
            public void appearanceTreeColorChanged(AppearanceTreeEvent e) {
                // This skips events this coordinator caused itself.
                if (getSelf() != e.getSource()) {
                    AppearanceNode appearanceNode = e.getAppearanceNode();
                    NodeModel nodeModel = appearanceNode.getNodeModel();
                    // A tree node can stand for several data indices, and it applies the change to
                    // all of them. Negative indices have no data row and are skipped.
                    for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                        int index = nodeModel.getIndex(i);

                        if (index >= 0) {
                            appearanceDataModel.setColor(getSelf(), index, appearanceNode.getColor());
                        }
                    }
                }
            }

            /**
             * Update the corresponding appearance data.
             *
             * @param e the event with the information to update the appearance data.
             */
            public void appearanceTreeHighlightingChanged(AppearanceTreeEvent e) {
                if (getSelf() != e.getSource()) {
                    AppearanceNode appearanceNode = e.getAppearanceNode();
                    NodeModel nodeModel = appearanceNode.getNodeModel();
                    for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                        int index = nodeModel.getIndex(i);
                        if (index >= 0) {
                            appearanceDataModel.setHighlighted(getSelf(), index, appearanceNode.isHighlighted());
                        }
                    }
                }
            }

            // Visibility is not copied from the tree back to the data model.
            public void appearanceTreeVisibilityChanged(AppearanceTreeEvent e) {
            }

            /**
             * Update the corresponding appearance data.
             *
             * @param e the event with the information to update the appearance data.
             */
            public void appearanceTreeSelectionChanged(AppearanceTreeEvent e) {
                if (getSelf() != e.getSource()) {
                    AppearanceNode appearanceNode = e.getAppearanceNode();
                    NodeModel nodeModel = appearanceNode.getNodeModel();
                    for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                        int index = nodeModel.getIndex(i);

                        if (index >= 0) {
                            appearanceDataModel.setSelected(getSelf(), index, appearanceNode.isSelected());
                        }
                    }
                }
            }
        });

        appearanceDataModel.addAppearanceListener(new AppearanceDataListener() {
            public void appearanceChanged(AppearanceDataEvent e) {
            }

            /**
             * Update colors in jtree.
             *
             * @param e the appearance data event with the appearance information.
             */
            public void appearanceColorChanged(final AppearanceDataEvent e) {
                if (getSelf() != e.getSource()) {
                    AppearanceNode appearanceNode = appearanceTreeModel.getAppearanceNode(e.getIndex());
                    if (appearanceNode != null) {
                        appearanceTreeModel.setColor(getSelf(), appearanceNode, appearanceDataModel.getColor(e.getIndex()));

                        // A recolored node is moved to the top of the rendering order.
                        objectOrderModel.setObjectAtTop(getSelf(), appearanceNode);
                    }
                }
            }

            /**
             * Update selection in the jtree.
             *
             * @param e the appearance data event with the appearance information.
             */
            public void appearanceSelectionChanged(final AppearanceDataEvent e) {
                if (getSelf() != e.getSource()) {
                    AppearanceNode appearanceNode = appearanceTreeModel.getAppearanceNode(e.getIndex());
                    if (appearanceNode != null) {

                        NodeModel nodeModel = appearanceNode.getNodeModel();
                        for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                            // The selection state of the changed index is copied to every other
                            // index of the same node. These calls come back with this coordinator
                            // as source, so this handler ignores them.
                            if (e.getIndex() != nodeModel.getIndex(i)) {
                                appearanceDataModel.setSelected(getSelf(), nodeModel.getIndex(i), appearanceDataModel.isSelected(e.getIndex()));
                            }
                        }

                        AppearanceNode[] fullPath = appearanceNode.getPath();
                        // The first element of the node path is dropped, so a path of [A, B, C]
                        // becomes the tree path [B, C].
                        Object[] path = new Object[fullPath.length - 1];
                        for (int i = 0; i < path.length; i++) {
                            path[i] = fullPath[i + 1];
                        }
                        TreePath treePath = new TreePath(path);

                        appearanceTreeModel.setSelected(getSelf(), appearanceNode, appearanceDataModel.isSelected(e.getIndex()));

                        // The tree scrolls only when the node becomes selected, not when it is
                        // deselected.
                        if (appearanceDataModel.isSelected(e.getIndex())) {
                            jtree.scrollPathToVisible(treePath);
                        }
                    }
                }
            }

            /**
             * Update highlighting in the jtree.
             *
             * @param e the appearance data event with the appearance information.
             */
            public void appearanceHighlightingChanged(AppearanceDataEvent e) {
                AppearanceNode appearanceNode = appearanceTreeModel.getAppearanceNode(e.getIndex());
                if (appearanceNode != null) {
                    appearanceTreeModel.setHighlighted(getSelf(), appearanceNode, appearanceDataModel.isHighlighted(e.getIndex()));

                    // Only highlighting brings the node to the top; removing the highlight leaves
                    // the order as it is.
                    if (appearanceDataModel.isHighlighted(e.getIndex())) {
                        objectOrderModel.setObjectAtTop(getSelf(), appearanceNode);
                    }
                }
            }

            /**
             * Update visibility in the tree view.
             *
             * @param e the event with the appearance information to update visibility.
             */
            public void appearanceVisibilityChanged(AppearanceDataEvent e) {
                if (getSelf() != e.getSource()) {
                    AppearanceNode appearanceNode = appearanceTreeModel.getAppearanceNode(e.getIndex());
                    if (appearanceNode != null) {
                        // A node counts as visible when at least one of its indices is visible. A
                        // node with no indices stays invisible.
                        boolean visible = false;
                        NodeModel nodeModel = appearanceNode.getNodeModel();
                        for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                            visible = visible || appearanceDataModel.isVisible(nodeModel.getIndex(i));
                        }

                        // A node must also have a value available for at least one visible index
                        // in some column from 1 on. Column 0 is never checked.
                        boolean available = false;
                        if (visible) {
                            for (int i = 0; i < nodeModel.getIndexCount(); i++) {
                                int index = nodeModel.getIndex(i);
                                if (appearanceDataModel.isVisible(index))
                                    for (int j = 1; j < matrixModel.getColumnCount(); j++) {
                                        available = available || matrixModel.isAvailable(index, j);
                                    }
                            }
                        }

                        appearanceTreeModel.setVisible(getSelf(), appearanceNode, visible && available);
                    }
                }
            }
        });
    }

    /**
     * Inside the anonymous listeners "this" is the listener itself, so this method supplies the
     * coordinator as the event source.
     */
    private Object getSelf() {
        return this;
    }

}
