/*
 * Holds the last probed node, axis index and row; setProbing replaces all three together. Each
 * setProbing call notifies every listener, even when nothing changed. isProbing is false before
 * the first call and while the node is null or the root.
 */
package com.melriro.app.probe;

import com.melriro.app.NodeView;
import com.melriro.app.tree.DescriptionNode;

import java.util.Vector;

/**
 * {@link ProbeModel} that keeps the last probe. Nothing is probed at first, nor while the
 * probed node is the root.
 */
public class SimpleProbeModel implements ProbeModel {

  private DescriptionNode node;
  private int axisNodeIndex;
  private int analysisElementIndex = -1;
  private final Vector<ProbeListener> listeners = new Vector<ProbeListener>();

  public boolean isProbing() {
    return node != null && !node.isRoot();
  }

  public DescriptionNode getNode() {
    return node;
  }

  /**
   * Throws NullPointerException before the first setProbing or after a null node, so check
   * isProbing first.
   */
  public NodeView getNodeDescription() {
    return node.getUserObject();
  }

  public int getAxisNodeIndex() {
    return axisNodeIndex;
  }

  public void setProbing(Object source, DescriptionNode node, int axisNodeIndex,
                         int analysisElementIndex) {
    this.node = node;
    this.axisNodeIndex = axisNodeIndex;
    this.analysisElementIndex = analysisElementIndex;
    notifyProbeChanged(new ProbeEvent(source, this));
  }

  public void addProbeListener(ProbeListener listener) {
    listeners.addElement(listener);
  }

  private void notifyProbeChanged(ProbeEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).probeChanged(event);
    }
  }
}
