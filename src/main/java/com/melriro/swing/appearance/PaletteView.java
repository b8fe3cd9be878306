package com.melriro.swing.appearance;

import javax.swing.JComponent;

/**
 * View for a color palette.
 */
public class PaletteView extends JComponent {
}
