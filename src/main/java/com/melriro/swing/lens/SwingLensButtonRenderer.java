/*
 * Painting contract shared by the lens button renderers, given a Graphics and the component's
 * size.
 */
package com.melriro.swing.lens;

import java.awt.Dimension;
import java.awt.Graphics;

public interface SwingLensButtonRenderer {
    public void paintButton(Graphics g, Dimension d);
}
