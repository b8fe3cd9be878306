package com.melriro.app.probe;

import com.melriro.app.NodeView;
import com.melriro.app.tree.DescriptionNode;

/**
 * The probe: the node and axis under the mouse.
 */
public interface ProbeModel {

  /**
   * @return whether a node below the root is probed.
   */
  boolean isProbing();

  /**
   * May be null or the root while isProbing is false. Check isProbing before reading the node
   * view.
   */
  DescriptionNode getNode();

  /**
   * @return the view of the probed node.
   */
  NodeView getNodeDescription();

  /**
   * @return the probed axis within the node.
   */
  int getAxisNodeIndex();

  /**
   * Moves the probe and tells the listeners.
   *
   * @param analysisElementIndex the row closest to the mouse, or -1.
   */
  void setProbing(Object source, DescriptionNode node, int axisNodeIndex, int analysisElementIndex);

  void addProbeListener(ProbeListener listener);
}
