/*
 * Draws each AppearanceNode row of a JTree, taking the selected state from the node itself rather
 * than from the tree, and coloring it from a PropertiesModel. The constructor loads three colors
 * and registers a listener that reloads them and repaints whenever the properties change. Per row,
 * getTreeCellRendererComponent lets the default renderer set up text and state, then overrides
 * enabled state, colors and icon depending on whether the node is visible, selected and
 * highlighted.
 */
package com.melriro.swing.tree;

import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.swing.icon.ColoredIcon;
import com.melriro.app.tree.AppearanceNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the appearance node.
 * <p/>
 */
@SuppressWarnings("unchecked")
public class AppearanceTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Colors cached from the properties model; all three are overwritten together on every
     * properties change.
     */
    private Color backgroundSelectionColorProperty;
    private Color foregroundSelectionColorProperty;
    private Color backgroundDisabledColorProperty;

    private DefaultTreeCellRenderer treeCellRenderer;

    /**
     * Creates a new renderer and set the properties according to the specified set of properties.
     *
     * @param propertiesModel The set of properties.
     */
    public AppearanceTreeCellRenderer(final PropertiesModel propertiesModel) {
        // Loads the colors up front so they are set before the first row is painted, not only
        // after the first change event.
        updateProperties(propertiesModel);

        // Update the tree properties when the properties change
        propertiesModel.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(PropertiesEvent evt) {
                // Reload first, then repaint, so the repaint already uses the new colors.
                updateProperties(propertiesModel);
                repaint();
            }
        });
    }

    private void updateProperties(PropertiesModel propertiesModel) {
        this.backgroundSelectionColorProperty = propertiesModel.getColor("appearance.backgroundSelectionColor");
        this.foregroundSelectionColorProperty = propertiesModel.getColor("appearance.foregroundSelectionColor");
        this.backgroundDisabledColorProperty = propertiesModel.getColor("appearance.backgroundDisabledColor");
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Every value passed in must be an AppearanceNode, otherwise this cast throws
        // ClassCastException.
        final AppearanceNode<Color> appearanceNode = (AppearanceNode) value;
        // Passes the node's own selected flag instead of the tree's, because the view installs no
        // selection model.
        super.getTreeCellRendererComponent(tree, value, appearanceNode.isSelected(), expanded, leaf, row, hasFocus);

        // Visibility
        if (appearanceNode.isVisible()) {
            // This one component is reused for every row, so a row disabled as hidden would leave
            // it disabled unless it is reset here.
            setEnabled(true);
            // Background Color
            if (appearanceNode.isSelected()) {
                setBackgroundSelectionColor(backgroundSelectionColorProperty);
                setForeground(foregroundSelectionColorProperty);
            }
            else {
                setBackgroundNonSelectionColor(getBackgroundNonSelectionColor());
            }
            // Appearance Color
            if (appearanceNode.isHighlighted()) {
                if (appearanceNode.isSelected()) {
                    // Highlighted nodes show their own color; when selected, the selection
                    // background is also handed to ColoredIcon.
                    setIcon(new ColoredIcon(appearanceNode.getColor().getNativeColor(), backgroundSelectionColorProperty, 16, 16, 2, 2, 13, 13));
                }
                else {
                    setIcon(new ColoredIcon(appearanceNode.getColor().getNativeColor(), 16, 16, 2, 2, 13, 13));
                }
            }
            else {
                if (appearanceNode.isSelected()) {
                    // Non-highlighted nodes get a fixed color icon with different sizing
                    // arguments; when selected, black is passed as the extra color.
                    setIcon(new ColoredIcon(new Color(189, 190, 189), Color.black, 16, 16, 4, 4, 9, 9));
                }
                else {
                    setIcon(new ColoredIcon(new Color(189, 190, 189), 16, 16, 4, 4, 9, 9));
                }
            }
        }
        else {
            // Hidden nodes are drawn disabled and use the disabled color as their selection
            // background.
            setEnabled(false);
            setBackgroundSelectionColor(backgroundDisabledColorProperty);
        }
        return this;
    }
}
