package com.melriro.app;

import com.melriro.app.tree.DescriptionNode;

/**
 * Data behind a hierarchical parallel coordinates plot: the laid-out tree of variables
 * (questions) and the values of every analysis element (row) on them.
 */
public interface HierarchicalParallelModel {

  /**
   * @return the root of the tree of variables; its user objects are {@link NodeView}s.
   */
  DescriptionNode getDescriptionTree();

  /**
   * @return the tree of variables sliced by tree level.
   */
  SlicedTree getSlicedDescriptionTree();

  /**
   * Whether the row has a value on this question.
   */
  boolean isAvailable(int questionIndex, int analysisElementIndex);

  /**
   * @return the value scaled to 0..1.
   */
  double getScaledValue(int questionIndex, int analysisElementIndex);

  /**
   * The value before scaling; getScaledValue gives the same value mapped into 0..1.
   */
  double getRawValue(int questionIndex, int analysisElementIndex);

  String getQuestionName(int questionIndex);

  String getAnalysisElementName(int analysisElementIndex);
}
