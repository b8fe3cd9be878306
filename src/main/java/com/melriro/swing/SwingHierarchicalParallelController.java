/*
 * Wires a hierarchical parallel view's Swing component to its actions and models. The constructor
 * builds the three zoom actions from the expand actions, binds them and the barchart action to
 * keys, and attaches mouse and Escape handlers; after that, everything runs through those
 * listeners. Mouse motion gives the pointer position to the zoom-in and zoom-on-node actions and
 * reports the closest node, axis index and line to the probe model. Drags and ordinary clicks also
 * select the closest line in the appearance model. The popupTrigger field is written by the press
 * and release handlers and read by the click handler to choose between opening the context menu
 * and selecting.
 */
package com.melriro.swing;

import com.daltevex.application.UICommandAction;
import com.daltevex.application.menu.SwingMenu;
import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.helper.ActionHelper;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.resources.properties.PropertiesModel;
import com.melriro.app.HierarchicalParallelController;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.action.IndexExpandAction;
import com.melriro.app.action.LevelExpandAction;
import com.melriro.app.action.NodeExpandAction;
import com.melriro.app.action.ZoomInAction;
import com.melriro.app.action.ZoomOnNodeAction;
import com.melriro.app.action.ZoomOutAction;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.probe.ProbeModel;
import com.melriro.app.tree.DescriptionNode;
import com.melriro.swing.action.BarchartAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class SwingHierarchicalParallelController implements HierarchicalParallelController {

    private HierarchicalParallelView<JComponent> parallelView;
    private ZoomInAction zoomInAction;
    private ZoomOutAction zoomOutAction;
    private ZoomOnNodeAction zoomOnNodeAction;
    private IndexExpandAction indexExpandAction;
    private LevelExpandAction levelExpandAction;
    private NodeExpandAction nodeExpandAction;
    private BarchartAction barchartAction;
    private PropertiesModel propertiesModel;
    /**
     * Set on every press and, if still false, on release, because Swing reports the popup trigger
     * on press on some platforms and on release on others; the click handler reads it.
     */
    private boolean popupTrigger;

    public SwingHierarchicalParallelController(final HierarchicalParallelView<JComponent> parallelView, final HierarchicalParallelModel parallelModel, final AppearanceDataModel appearanceDataModel, final ProbeModel probeModel, final IndexExpandAction indexExpandAction, final LevelExpandAction levelExpandAction, final NodeExpandAction nodeExpandAction, final BarchartAction barchartAction, PropertiesModel propertiesModel, DocumentBasedApplicationProperties properties) {
        this.parallelView = parallelView;
        this.indexExpandAction = indexExpandAction;
        this.levelExpandAction = levelExpandAction;
        this.nodeExpandAction = nodeExpandAction;
        this.barchartAction = barchartAction;
        this.propertiesModel = propertiesModel;

        // Only zoom-in and zoom-on-node get the view; the motion listener below keeps their
        // coordinates at the last pointer position.
        zoomInAction = new ZoomInAction(indexExpandAction, levelExpandAction, parallelView, properties);

        zoomOutAction = new ZoomOutAction(indexExpandAction, levelExpandAction, properties);

        zoomOnNodeAction = new ZoomOnNodeAction(nodeExpandAction, parallelView, properties);

        // The barchart action may be null here; when present it receives the probe, appearance and
        // parallel models it reads when it runs.
        if (barchartAction != null) {
            barchartAction.setModels(probeModel, appearanceDataModel, parallelModel);
        }

        ActionMap actionMap = parallelView.getNativeComponent().getActionMap();
        // The focused-window input map lets the shortcuts fire whenever the window containing the
        // view has focus, not only when the view itself is focused.
        InputMap inputMap = parallelView.getNativeComponent().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionHelper.registerKeyboardAction(inputMap, actionMap, new UICommandAction(zoomInAction));
        ActionHelper.registerKeyboardAction(inputMap, actionMap, new UICommandAction(zoomOutAction));
        ActionHelper.registerKeyboardAction(inputMap, actionMap, new UICommandAction(zoomOnNodeAction));
        ActionHelper.registerKeyboardAction(inputMap, actionMap, barchartAction);


        // Moves and drags both update the zoom coordinates and the probe; only drags also change
        // the selection, so dragging sweeps the selection across lines. The probe source passed as
        // this is the anonymous listener, not the controller.
        parallelView.getNativeComponent().addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                setSelection(e, parallelView, appearanceDataModel);

                zoomInAction.setXY(e.getX(), e.getY());
                zoomOnNodeAction.setXY(e.getX(), e.getY());
                DescriptionNode node = parallelView.getClosestNode(e.getX(), e.getY());
                int axisNodeIndex = parallelView.getClosestAxisNodeIndex(node, e.getX());
                int analysisElementIndex = parallelView.getClosestLine(node, e.getX(), e.getY(), true);
                probeModel.setProbing(this, node, axisNodeIndex, analysisElementIndex);
            }

            public void mouseMoved(MouseEvent e) {
                zoomInAction.setXY(e.getX(), e.getY());
                zoomOnNodeAction.setXY(e.getX(), e.getY());
                DescriptionNode node = parallelView.getClosestNode(e.getX(), e.getY());
                int axisNodeIndex = parallelView.getClosestAxisNodeIndex(node, e.getX());
                int analysisElementIndex = parallelView.getClosestLine(node, e.getX(), e.getY(), true);
                probeModel.setProbing(this, node, axisNodeIndex, analysisElementIndex);

            }
        });

        parallelView.getNativeComponent().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A single click after a popup-trigger press or release opens the context menu;
                // any other click, including a double click with the trigger flag set, selects the
                // closest line.
                if (popupTrigger && e.getClickCount() == 1) {
                    openPopupMenu(e);
                } else {
                    setSelection(e, parallelView, appearanceDataModel);
                }
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                // Reset on each press so a trigger from an earlier gesture cannot carry over into
                // this one.
                popupTrigger = e.isPopupTrigger();
            }

            public void mouseReleased(MouseEvent e) {
                if (!popupTrigger) {
                    // Keeps a trigger already seen on press and only fills it in when the platform
                    // signals it on release instead.
                    popupTrigger = e.isPopupTrigger();
                }
            }
        });

        // Escape resets all expansions
        parallelView.getNativeComponent().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Each expand action is given its cleared value (-1 or null) and executed, with
                // the anonymous listener as source.
                indexExpandAction.setIndex(-1);
                indexExpandAction.execute(this);

                levelExpandAction.setLevel(-1);
                levelExpandAction.execute(this);

                nodeExpandAction.setNode(null);
                nodeExpandAction.execute(this);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

    }


    private void setSelection(MouseEvent e, HierarchicalParallelView parallelView, AppearanceDataModel appearanceDataModel) {
        DescriptionNode node = parallelView.getClosestNode(e.getX(), e.getY());
        int analysisElementIndex = parallelView.getClosestLine(node, e.getX(), e.getY(), false);
        if (analysisElementIndex >= 0) {
            for (int i = 0; i < appearanceDataModel.getColorCount(); i++) {
                if (i != analysisElementIndex) {
                    appearanceDataModel.setSelected(this, i, false);
                }
            }

            appearanceDataModel.setSelected(this, analysisElementIndex, true);
        }
    }

    /**
     * Builds a fresh popup on each call: the three zoom actions as UI command items sharing one
     * WeakActionListeners, a separator, and the barchart action.
     */
    private void openPopupMenu(MouseEvent e) {
        WeakActionListeners actionListeners = new WeakActionListeners();
        JPopupMenu popupMenu = new JPopupMenu("Action");
        JMenuItem zoomInMenuItem = SwingMenu.createUICommandMenuItem(zoomInAction, actionListeners);
        popupMenu.add(zoomInMenuItem);

        JMenuItem zoomOutMenuItem = SwingMenu.createUICommandMenuItem(zoomOutAction, actionListeners);
        popupMenu.add(zoomOutMenuItem);

        JMenuItem zoomOnNodeMenuItem = SwingMenu.createUICommandMenuItem(zoomOnNodeAction, actionListeners);
        popupMenu.add(zoomOnNodeMenuItem);

        popupMenu.add(new JSeparator());

        popupMenu.add(barchartAction);

        // keep the popup inside the component bounds
        int x = e.getX();
        // Each coordinate is shifted back so the menu's preferred size fits. With a 400-wide view,
        // a 150-wide menu and a click at x 300, 300 + 150 exceeds 400, so x becomes 250.
        Dimension size = parallelView.getNativeComponent().getSize();
        if (x + popupMenu.getPreferredSize().width > size.width) {
            x = size.width - popupMenu.getPreferredSize().width;
        }

        int y = e.getY();
        if (y + popupMenu.getPreferredSize().height > size.height) {
            y = size.height - popupMenu.getPreferredSize().height;
        }

        popupMenu.show(parallelView.getNativeComponent(), x, y);
    }
}
