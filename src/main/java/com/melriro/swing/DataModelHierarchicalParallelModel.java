/*
 * Adapts three matrices (raw, standard deviation and scaled values) and a tree of column nodes to
 * HierarchicalParallelModel. The constructor copies the NodeModel tree into DescriptionNodes, each
 * holding a SimpleNodeView, then assigns every view a bounding box and axis span inside the unit
 * square, and finally wraps the laid-out tree in a SlicedTree. The value accessors take (question,
 * analysis element) but call the matrices with the arguments swapped, because matrix rows are
 * analysis elements and columns are questions. Analysis element names come from the appearance
 * tree, question names from the scaled matrix's columns.
 */
package com.melriro.swing;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.database.multidim.NodeModel;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.NodeView;
import com.melriro.app.SimpleNodeView;
import com.melriro.app.SlicedTree;
import com.melriro.app.tree.AppearanceNode;
import com.melriro.app.tree.AppearanceTreeModel;
import com.melriro.app.tree.DefaultDescriptionNode;
import com.melriro.app.tree.DescriptionNode;

import javax.swing.tree.MutableTreeNode;

public class DataModelHierarchicalParallelModel implements HierarchicalParallelModel {

    private AppearanceTreeModel appearanceTreeModel;

    private MatrixModel rawMatrixModel;
    private MatrixModel stdDevMatrixModel;
    private MatrixModel scaledMatrixModel;

    private DescriptionNode descriptionTree;
    private SlicedTree slicedDescriptionTree;
    /**
     * Running counter for printNode; it is incremented before each visited child and never reset,
     * so numbering carries on across separate calls.
     */
    private int node_index = 0;

    public DataModelHierarchicalParallelModel(NodeModel columnNodeModel,
                                              AppearanceTreeModel appearanceTreeModel,
                                              MatrixModel rawMatrixModel,
                                              MatrixModel stdDevMatrixModel,
                                              MatrixModel scaledMatrixModel) {
        this.appearanceTreeModel = appearanceTreeModel;
        this.rawMatrixModel = rawMatrixModel;
        this.stdDevMatrixModel = stdDevMatrixModel;
        this.scaledMatrixModel = scaledMatrixModel;

        // create description tree
        NodeView node_description = new SimpleNodeView(columnNodeModel);
        // The root view covers the whole unit square, and the layout divides this box among its
        // descendants.
        node_description.setBoundingBoxAndAxesX(0.0, 1.0, 0.0, 1.0);
        this.descriptionTree = new DefaultDescriptionNode(node_description);
        // The copy has to be complete before doTreeLayout, because the layout relies on leaf
        // counts and depths of the finished tree.
        this.createDescriptionTree(columnNodeModel, descriptionTree);

        // create initial layout for description tree
        this.doTreeLayout();

        this.slicedDescriptionTree = new SlicedTree(this.descriptionTree);
    }
    
    /**
     * Builds an indented text dump of the subtree: each level adds two spaces, and each line shows
     * the counter, the child count and the node's string form.
     */
    private String printNode(String prefix, MutableTreeNode node) {
        prefix = prefix + "  ";
        String result = node_index + ": " + prefix + node.getChildCount() + ", " + node + "\n";
        for(int i=0; i < node.getChildCount(); i ++) {
            node_index ++;
            result += printNode(prefix, (MutableTreeNode) node.getChildAt(i));
        }
        return result;
    }
    
    

    @Override
    public DescriptionNode getDescriptionTree() {
        return descriptionTree;
    }

    @Override
    public SlicedTree getSlicedDescriptionTree() {
        return slicedDescriptionTree;
    }


    @Override
    public boolean isAvailable(int questionIndex, int analysisElementIndex) {
        // Availability is taken only from the scaled matrix, even for callers that go on to read
        // raw or standard deviation values.
        return scaledMatrixModel.isAvailable(analysisElementIndex, questionIndex);
    }

    public double getScaledValue(int questionIndex, int analysisElementIndex) {
        return scaledMatrixModel.getDouble(analysisElementIndex, questionIndex);
    }

    @Override
    public double getRawValue(int questionIndex, int analysisElementIndex) {
        return rawMatrixModel.getDouble(analysisElementIndex, questionIndex);
    }

    public double getStdDevValue(int questionIndex, int analysisElementIndex){ return stdDevMatrixModel.getDouble(analysisElementIndex, questionIndex);
    }

    @Override
    public String getQuestionName(int questionIndex) {
        // The column name is cast to String, so a non-String column name ends in a
        // ClassCastException.
        return (String) scaledMatrixModel.getColumnName(questionIndex);
    }

    @Override
    public String getAnalysisElementName(int analysisElementIndex) {
        // The name comes from the appearance tree's node at that index, not from the matrix, so
        // the two must index analysis elements the same way.
        AppearanceNode appearanceNode = appearanceTreeModel.getAppearanceNode(analysisElementIndex);
        return appearanceNode.getNodeModel().getName().toString();
    }

    /**
     * Recursive depth-first copy that keeps child order, so the description tree has the same
     * shape as the NodeModel tree.
     */
    private void createDescriptionTree(NodeModel nodeModel, DescriptionNode descriptionNode) {
        for (int column = 0; column < nodeModel.getChildCount(); column++) {
            NodeView node_description = new SimpleNodeView(nodeModel.getChild(column));
            DescriptionNode newNode = new DefaultDescriptionNode(node_description);
            descriptionNode.add(newNode);
            createDescriptionTree(nodeModel.getChild(column), newNode);
        }
    }

    private void doTreeLayout() {
        createNodeLayout(descriptionTree);
    }

    /**
     * Lays out the children of node from the box already set on node itself, so the root box must
     * be set before the first call. A leaf has no children, so the loop never divides by its leaf
     * count. Worked example: a non-root node with box top y = 0.2 and depth 1 gets level_height (1
     * - 0.2) / 2 = 0.4, and its children start at y = 0.6. With width 1.0, 4 leaves and a child
     * holding 1 leaf, that child spans 0.25.
     */
    private void createNodeLayout(DescriptionNode node) {
        int number_of_leaves = node.getLeafCount();
        // TODO get this from somewhere (AppearanceTreeModel)
        NodeView parent_layout = node.getUserObject();
        double bounding_box_width = parent_layout.getBoundingBox().getWidth();
        double offset_x = parent_layout.getBoundingBox().getX();

        double level_height, offset_y;
        if (node.isRoot()) {
            // assumes there will always be a non-leaf child below the root
            level_height =  1.0 / node.getDepth();
            offset_y = 0.0;
        } else {
            // TODO check remaining height
            // assumes there will always be a non-leaf child below the root
            level_height =  (1 - parent_layout.getBoundingBox().getY()) / (node.getDepth() + 1);
            offset_y = parent_layout.getBoundingBox().getY() + level_height;
        }

        // children share the parent's width in proportion to their leaf counts
        for (int i = 0; i < node.getChildCount(); i++) {
            DescriptionNode child = node.getChildAt(i);
            int number_of_child_leaves = child.getLeafCount();
            NodeView child_layout = child.getUserObject();
            double boxX1 = offset_x;
            double boxX2 = offset_x + (bounding_box_width / number_of_leaves) * number_of_child_leaves;
            double boxY1 = offset_y;
            // Every child box reaches down to the bottom edge, y = 1.0, and only its top moves
            // down with depth.
            double boxY2 = 1.0;
            child_layout.setBoundingBoxAndAxesX(boxX1, boxX2, boxY1, boxY2);
            // The next child starts where the box just set ends, so siblings abut without gaps.
            offset_x = child_layout.getBoundingBox().getMaxX();
            // The axis covers the middle 80 % of one level below the box top; with top 0.6 and
            // level_height 0.4 it runs from 0.64 to 0.96.
            double axisY1 = child_layout.getBoundingBox().getY() + 0.1 * level_height;
            double axisY2 = child_layout.getBoundingBox().getY() + 0.9 * level_height;
            child_layout.setAxisHeight(axisY1, axisY2);

            createNodeLayout(child);
        }
    }
}
