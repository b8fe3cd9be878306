/*
 * Builds the main content of a survey document window. On top is an optional banner with Open,
 * Options and Help buttons. Below it sits a vertical split pane: a hierarchical parallel plot with
 * lens headers above, and below it one tree per top-level observation group plus year toggles,
 * palette, reset and status. The constructor reads the survey data from the document and turns it
 * into node and matrix models, which feed a parallel model. Views, controllers and actions then
 * share one appearance data model, probe model, object order model and palette model, so
 * colouring, selection and visibility stay in step across the plot and the trees. The last year
 * checkbox is clicked at the end of construction so the plot starts with that year shown.
 */
package com.melriro.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.UICommandAction;
import com.daltevex.application.menu.SwingMenu;
import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.application.survey.data.v1.ZvvSurveyModel;
import com.daltevex.crossplatform.swing.MJCheckBox;
import com.daltevex.crossplatform.swing.MJPanel;
import com.daltevex.crossplatform.swing.MJScrollPane;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.ScaledMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.matrix.stat.MinMaxMatrixModel;
import com.daltevex.database.multidim.NodeFactory;
import com.daltevex.database.multidim.NodeModel;
import com.daltevex.helper.ColorHelper;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.layoutmanager.FixedProportionalConstraint;
import com.daltevex.layoutmanager.HorizontalProportionalLayoutManager;
import com.daltevex.layoutmanager.MinimumProportionalConstraint;
import com.daltevex.layoutmanager.PreferredProportionalConstraint;
import com.daltevex.layoutmanager.RelativeProportionalConstraint;
import com.daltevex.layoutmanager.VersatileProportionalConstraint;
import com.daltevex.layoutmanager.VerticalProportionalLayoutManager;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.help.WebHelpAction;
import com.daltevex.util.java2d.RenderingHintsListener;
import com.daltevex.util.java2d.RenderingHintsModel;
import com.daltevex.util.java2d.RepaintRenderingHintsListener;
import com.daltevex.util.swing.border.KunststoffButtonBorder;
import com.daltevex.util.swing.icon.ColoredIcon;
import com.daltevex.util.swing.logo.Java2DLogoView;
import com.daltevex.util.swing.menu.ToggleJCheckBoxMenuItem;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.action.IndexExpandAction;
import com.melriro.app.action.LevelExpandAction;
import com.melriro.app.action.NodeExpandAction;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.appearance.PaletteEvent;
import com.melriro.app.appearance.PaletteListener;
import com.melriro.app.appearance.PaletteModel;
import com.melriro.app.appearance.SimpleAppearanceDataModel;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.app.document.MelriRoView;
import com.melriro.app.lens.LensHeaderModel;
import com.melriro.app.order.ObjectOrderModel;
import com.melriro.app.order.SimpleObjectOrderModel;
import com.melriro.app.probe.ProbeModel;
import com.melriro.app.probe.SimpleProbeModel;
import com.melriro.app.tree.AppearanceNode;
import com.melriro.app.tree.AppearanceTreeModel;
import com.melriro.app.tree.DefaultAppearanceNode;
import com.melriro.app.tree.DefaultAppearanceTreeModel;
import com.melriro.swing.action.OpenFileAction;
import com.melriro.swing.action.SwingMelriRoActionsModel;
import com.melriro.swing.appearance.SwingPaletteView;
import com.melriro.swing.coordinator.SwingAppearanceTreeCoordinator;
import com.melriro.swing.coordinator.TreeGroupCoordinator;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.melriro.swing.interpolation.SwingInterpolatorFactory;
import com.melriro.swing.lens.SwingLensHeaderController;
import com.melriro.swing.lens.SwingLensHeaderView;
import com.melriro.swing.tree.AppearanceTreeCellRenderer;
import com.melriro.swing.tree.AppearanceTreeController;
import com.melriro.swing.tree.AppearanceTreeModelTreeModel;
import com.melriro.swing.tree.AppearanceTreeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * All child components are created and wired inside the constructor. After that, only painting,
 * property refreshes and the split pane accessor remain active.
 */
public class SwingMelriRoMainPanel extends JPanel {
    /**
     * Kept so paintComponent can apply the current hints on every paint.
     */
    private RenderingHintsModel renderingHintsModel;
    /**
     * Obtained by casting the document's survey model, so any other survey model type fails at
     * construction with a ClassCastException. TopJButton also reads the banner colour from it.
     */
    private ZvvSurveyModel surveyModel;
    /**
     * Holds this panel and is registered on the rendering hints model at the start of the
     * constructor.
     */
    private final RenderingHintsListener renderingHintsListener = new RepaintRenderingHintsListener(this, 500);
    /**
     * Re-read by updateProperties at construction and on every properties change.
     */
    private Float headerFontSize;
    /**
     * Assigned once in the constructor and returned by getSplitPane.
     */
    private JSplitPane splitPane;

    /**
     * The application, openAction and actionsModel arguments may each be null, and each use of
     * them is guarded. The other arguments are dereferenced without checks. The banner is added
     * before the split pane, so under the vertical layout it sits above it.
     */
    public SwingMelriRoMainPanel(final SwingMelriRoApplication application, MelriRoView<JComponent> view, ApplicationModel applicationModel, MelriRoDocument document, OpenFileAction openAction, final SwingMelriRoActionsModel actionsModel, RenderingHintsModel renderingHintsModel, final ResourcesModel resourcesModel, DocumentBasedApplicationProperties properties) {
        this.renderingHintsModel = renderingHintsModel;
        this.surveyModel = (ZvvSurveyModel) document.getSurveyModel();

        renderingHintsModel.addRenderingHintsListener(renderingHintsListener);
        // Read once before the listener is attached, so headerFontSize has a value even if no
        // change event ever arrives.
        updateProperties(resourcesModel.getPropertiesModel());
        resourcesModel.getPropertiesModel().addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertiesChanged(PropertiesEvent e) {
                // Reloads the font size and repaints so a properties change shows at once.
                updateProperties(resourcesModel.getPropertiesModel());
                repaint();
            }
        });


        // The banner takes a fixed height and the split pane takes all remaining height.
        setLayout(new VerticalProportionalLayoutManager());

        // The Open, Options and Help buttons exist only when the survey supplies a banner image.
        // Without one the panel starts directly with the split pane.
        if (surveyModel.getBannerImageIcon() != null) {
            JPanel topPanel = new JPanel();
            topPanel.setLayout(new HorizontalProportionalLayoutManager());
            topPanel.setBackground(surveyModel.getBannerBackground());

            JLabel imageLabel = new JLabel(surveyModel.getBannerImageIcon());
            imageLabel.setBorder(null);
            topPanel.add(imageLabel, new PreferredProportionalConstraint(0,0,0,0));

            JPanel filler = new JPanel();
            filler.setOpaque(false);
            // The relative filler absorbs spare width, which pushes the button group to the right
            // edge of the banner.
            topPanel.add(filler, new RelativeProportionalConstraint());


            JPanel topButtonPanel = new JPanel();
            topButtonPanel.setOpaque(false);
            topButtonPanel.setLayout(new HorizontalProportionalLayoutManager());

            // An application takes precedence over openAction. If both are null, no Open button is
            // created.
            if (application != null) {
                JButton openButton = new TopJButton(resourcesModel.getPropertiesModel().getValue("action.open.label") + "...");
                openButton.setMnemonic('O');
                openButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The file chooser is owned by the window that holds this view.
                        application.openFileChooser(application.getApplicationState().getWindow(view));
                    }
                });
                topButtonPanel.add(openButton, new PreferredProportionalConstraint(0, 2, 2, 2));
            } else if (openAction != null) {
                JButton openButton = new TopJButton(openAction);
                topButtonPanel.add(openButton, new PreferredProportionalConstraint(0, 2, 2, 2));
            }

            JButton optionsButton = new TopJButton((String) resourcesModel.getPropertiesModel().getValue("menu.options.label"));
            optionsButton.setMnemonic('p');
            optionsButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Without an actions model, the Options button does nothing.
                    if (actionsModel == null) {
                        return;
                    }
                    // The menu is rebuilt on every click, so the items reflect the toggle actions'
                    // current state.
                    WeakActionListeners actionListeners = new WeakActionListeners();
                    JPopupMenu optionsMenu = new JPopupMenu((String) resourcesModel.getPropertiesModel().getValue("menu.options.label"));

                    JCheckBoxMenuItem ghostingMenuItem = SwingMenu.createToggleUICommandMenuItem(actionsModel.getGhostingToggleAction(), actionListeners);
                    ToggleJCheckBoxMenuItem antialiasingMenuItem = new ToggleJCheckBoxMenuItem(actionsModel.getAntialiasingToggleAction());

                    optionsMenu.add(ghostingMenuItem);
                    optionsMenu.add(antialiasingMenuItem);

                    // The look menu and its separator are added only when not running as an
                    // applet.
                    if (!actionsModel.isApplet()) {
                        optionsMenu.add(new JSeparator());
                        optionsMenu.add(actionsModel.getLookMenu());
                    }

                    Dimension d = optionsButton.getSize();
                    // Passing y equal to the button height opens the popup flush under the
                    // button's lower-left corner.
                    optionsMenu.show(optionsButton, 0, d.height);
                }
            });
            topButtonPanel.add(optionsButton, new PreferredProportionalConstraint(0, 2, 2, 2));

            JButton helpButton = new TopJButton((String) resourcesModel.getPropertiesModel().getValue("menu.help.label"));
            topButtonPanel.add(helpButton, new PreferredProportionalConstraint(0, 2, 2, 2));
            helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JPopupMenu helpMenu = new JPopupMenu((String) resourcesModel.getPropertiesModel().getValue("menu.help.label"));
                    // The help address embeds the default locale's language code, read at click
                    // time.
                    helpMenu.add(new WebHelpAction("https://www.helpdocs.example/documentation/" + Locale.getDefault().getLanguage() + "/", (String) resourcesModel.getPropertiesModel().getProperty("action.help.label").getValue()));

                    helpMenu.add(new JSeparator());

                    if (application != null) {
                        // If update checking is missing at runtime, the NoClassDefFoundError is
                        // swallowed. The item and the separator after it are then both skipped,
                        // but the menu still opens.
                        try {
                            helpMenu.add(application.createCheckForUpdateAction(SwingMelriRoMainPanel.this, false));
                            helpMenu.add(new JSeparator());
                        } catch (NoClassDefFoundError ignored) {
                            // update checking is not available
                        }
                    }

                    // With no actions model and no application, the menu ends with the separator
                    // placed after the help entry.
                    if (actionsModel != null) {
                        helpMenu.add(actionsModel.getAboutAction());
                    }

                    Dimension d = helpButton.getSize();
                    helpMenu.show(helpButton, 0, d.height);
                }
            });

            JPanel rightPanel = new JPanel();
            rightPanel.setOpaque(false);
            rightPanel.setLayout(new VerticalProportionalLayoutManager());
            JPanel topFiller = new JPanel();
            topFiller.setOpaque(false);
            // The relative top filler takes the free height, which keeps the button row at the
            // bottom edge of the banner.
            rightPanel.add(topFiller, new RelativeProportionalConstraint());
            rightPanel.add(topButtonPanel, new PreferredProportionalConstraint());

            topPanel.add(rightPanel, new PreferredProportionalConstraint(0,0,0,0));


            // The banner height is fixed to the image height, so a taller banner image makes the
            // banner taller.
            add(topPanel, new FixedProportionalConstraint(surveyModel.getBannerImageIcon().getIconHeight(), 0, 0, 0, 0));
        }

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setContinuousLayout(true);
        // A resize weight of 0.7 gives the upper plot 70% of any extra height and the lower list
        // 30%. Continuous layout re-lays out both sides while the divider is dragged.
        splitPane.setResizeWeight(0.7);
        splitPane.setBorder(null);

        final DataModel rawDataModel = surveyModel.getRawDataModel();
        final DataModel stdDevDataModel = surveyModel.getStdDevDataModel();
        final DataFrame<Integer,String,Object> levelsColumnModel = surveyModel.getLevelsDataFrame();
        final DataFrame<Integer,String,Object> rowDataModel = surveyModel.getObservationsHierarchyDataFrame();
        // There are three hierarchies: variables become the parallel model's columns, time drives
        // the year checkboxes, and observations become the row tree and the per-group trees.
        final NodeModel columnRootNodeModel = NodeFactory.createNodeModel(surveyModel.getVariablesHierarchyDataFrame());
        final NodeModel yearRootNodeModel = NodeFactory.createNodeModel(surveyModel.getTimeHierarchyDataFrame());
        final NodeModel rowRootNodeModel = NodeFactory.createNodeModel(rowDataModel);
        final SimpleMatrixModel rawMatrixModel = new SimpleMatrixModel(rawDataModel);
        final SimpleMatrixModel stdDevMatrixModel;
        // Standard deviation data is optional. When absent, null is passed through to the parallel
        // model.
        if (stdDevDataModel != null) {
            stdDevMatrixModel = new SimpleMatrixModel(stdDevDataModel);
        } else {
            stdDevMatrixModel = null;
        }
        final MatrixModel scaledMatrixModel;
        // Precomputed scaled data is preferred. Otherwise the raw matrix is scaled using its
        // min/max statistics with bounds 0.0 and 100.0, wrapped in a cache.
        if (surveyModel.getScaledDataModel() != null) {
            scaledMatrixModel = new SimpleMatrixModel(surveyModel.getScaledDataModel());
        } else {
            scaledMatrixModel = new CacheMatrixModel(new ScaledMatrixModel(rawMatrixModel, new MinMaxMatrixModel(rawMatrixModel, 0.0, 100.0)));
        }

        // The row root is drawn black, and the root appearance tree wraps the whole observation
        // hierarchy for the parallel model.
        AppearanceNode rowRootAppearanceNode = new DefaultAppearanceNode(rowRootNodeModel, SwingFactory.getInstance().getBlack());
        final AppearanceTreeModel rootAppearanceTreeModel = new DefaultAppearanceTreeModel(rowRootAppearanceNode);
        final HierarchicalParallelModel parallelModel = new DataModelHierarchicalParallelModel(columnRootNodeModel, rootAppearanceTreeModel, rawMatrixModel, stdDevMatrixModel, scaledMatrixModel);
        ProbeModel probeModel = new SimpleProbeModel();
        final AppearanceDataModel appearanceDataModel = document.getAppearanceDataModel();
        final PaletteModel<Color> paletteModel = document.getPaletteModel();
        ObjectOrderModel objectOrderModel = new SimpleObjectOrderModel();

        // Breadth-first order adds the root first, then every group, then each deeper level in
        // turn. Because each node goes to the bottom, the order model ends up ordered by depth.
        Enumeration elements = rowRootAppearanceNode.breadthFirstEnumeration();
        while (elements.hasMoreElements()) {
            AppearanceNode appearanceNode = (AppearanceNode) elements.nextElement();
            objectOrderModel.addObjectAtBottom(appearanceNode);
        }

        if (actionsModel != null) {
            actionsModel.getResetAction().setAppearanceDataModel(appearanceDataModel);
        }

        // Only palette selection matters here; palette content changes are ignored.
        paletteModel.addPaletteListener(new PaletteListener<Color>() {
            @Override
            public void paletteChanged(PaletteEvent<Color> event) {
            }

            @Override
            public void paletteSelected(PaletteEvent<Color> event) {
                // Each selected index takes the picked colour and is highlighted. A null colour
                // removes the highlight instead and leaves the stored colour alone.
                for (int i=0;i<appearanceDataModel.getColorCount();i++) {
                    if (appearanceDataModel.isSelected(i)) {
                        if (event.getColor() != null) {
                            appearanceDataModel.setColor(this, i, event.getColor());
                            appearanceDataModel.setHighlighted(this, i, true);
                        } else {
                            appearanceDataModel.setHighlighted(this, i, false);
                        }
                    }
                }

                // Selection is cleared only after every selected entry has been recoloured, so one
                // pick applies to the whole selection. For example, with indices 2 and 5 selected
                // and red picked, both become red and highlighted, then both are deselected.
                for (int i=0;i<appearanceDataModel.getColorCount();i++) {
                    if (appearanceDataModel.isSelected(i)) {
                        appearanceDataModel.setSelected(this, i, false);
                    }
                }
            }
        });

        // Both lens headers read the parallel model's sliced description tree. The vertical one is
        // also given the levels data frame.
        final LensHeaderModel horizontalLensControlModel = new LensHeaderModel(parallelModel.getSlicedDescriptionTree(), 1);
        final LensHeaderModel verticalLensControlModel = new LensHeaderModel(parallelModel.getSlicedDescriptionTree(), 2, levelsColumnModel);

        // The view shares the appearance, probe, palette and order models, which is what keeps the
        // plot synchronised with the trees and year toggles.
        HierarchicalParallelView<JComponent> parallelView = new SwingHierarchicalParallelView(parallelModel, appearanceDataModel, probeModel, paletteModel, objectOrderModel, renderingHintsModel, resourcesModel.getPropertiesModel());

        if (actionsModel != null) {
            actionsModel.getAlphablendingToggleAction().setHierarchicalParallelView(parallelView);
            actionsModel.getGhostingToggleAction().setHierarchicalParallelView(parallelView);
        }

        // Both header views use the plot's coordinate system so they line up with it. Their font
        // size is read from properties at construction time.
        SwingLensHeaderView horizontalLensHeaderView = new SwingLensHeaderView(horizontalLensControlModel, parallelView.getCoordinateSystem(), (Float)resourcesModel.getPropertiesModel().getValue("appearance.headerFontSize"));
        SwingLensHeaderView verticalLensHeaderView = new SwingLensHeaderView(verticalLensControlModel, parallelView.getCoordinateSystem(), (Float)resourcesModel.getPropertiesModel().getValue("appearance.headerFontSize"));

        // A missing property counts as false, so the list panel is placed directly in the lower
        // panel unless the property is present and true.
        boolean scrollableListPanel = resourcesModel.getPropertiesModel().isAvailable("mainpanel.scrollableListPanel") && (Boolean) resourcesModel.getPropertiesModel().getValue("mainpanel.scrollableListPanel");

        Container listPanel = new MJPanel();
        listPanel.setLayout(new HorizontalProportionalLayoutManager());

        Icon leafIcon = new ImageIcon(resourcesModel.getUrl(getClass(), "leaf16x16.gif"));
        // A grey 16x16 coloured icon serves as the open, closed and leaf icon alike, so every tree
        // node shows the same marker.
        leafIcon = new ColoredIcon(new Color(189, 190, 189), 16, 16, 4, 4, 9, 9);
        Icon disabledIcon = new ImageIcon(resourcesModel.getUrl(getClass(), "disabled16x16.gif"));

        TreeGroupCoordinator treeGroupCoordinator = new TreeGroupCoordinator();
        // One titled tree is built per top-level child of the observation root, and each becomes a
        // column in the list panel.
        for (int i=0;i<rowRootAppearanceNode.getChildCount();i++) {
            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new VerticalProportionalLayoutManager());

            AppearanceNode child = rowRootAppearanceNode.getChildAt(i);
            // Each tree has its own model rooted at its group. It shares the appearance data and
            // order models with the plot, so selections and colours made in a tree reach the plot.
            AppearanceTreeModel appearanceTreeModel = new DefaultAppearanceTreeModel(child);
            AppearanceTreeView tree = new AppearanceTreeView(new AppearanceTreeModelTreeModel(appearanceTreeModel), surveyModel.getObservationsCountColumnModel(), appearanceDataModel, resourcesModel.getPropertiesModel());

            DefaultTreeCellRenderer treeCellRenderer = new AppearanceTreeCellRenderer(resourcesModel.getPropertiesModel());
            treeCellRenderer.setOpenIcon(leafIcon);
            treeCellRenderer.setClosedIcon(leafIcon);
            treeCellRenderer.setLeafIcon(leafIcon);
            treeCellRenderer.setDisabledIcon(disabledIcon);
            tree.setCellRenderer(treeCellRenderer);

            AppearanceTreeController controller = new AppearanceTreeController(tree);
            SwingAppearanceTreeCoordinator coordinator = new SwingAppearanceTreeCoordinator(appearanceDataModel, tree, appearanceTreeModel, objectOrderModel, rawMatrixModel);
            // A JTree is not registered with the tooltip manager by default. This registration
            // lets renderer tooltips appear.
            ToolTipManager.sharedInstance().registerComponent(tree);
            treeGroupCoordinator.addJTree(tree);

            JScrollPane scrollPane = new MJScrollPane(tree) {
                @Override
                public Dimension getPreferredSize() {
                    // The preferred size is the tree size plus the scrollbar extents (plus 3
                    // horizontally), so the tree fits even with bars shown. For example, a 120x300
                    // tree with 15px bars gives 138x315. Before layout the bars measure zero,
                    // giving 123x300.
                    Dimension realPreferredSize = tree.getPreferredSize();
                    JScrollBar hScrollBar = getHorizontalScrollBar();
                    JScrollBar vScrollBar = getVerticalScrollBar();
                    Dimension dimension = new Dimension(realPreferredSize.width + vScrollBar.getSize().width + 3, realPreferredSize.height + hScrollBar.getSize().height);
                    return dimension;
                }
            };
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            JLabel label = new JLabel(child.getNodeModel().getName().toString()) {
                @Override
                public Dimension getPreferredSize() {
                    Dimension realPreferredSize = super.getPreferredSize();
                    // Adds 6px of width so the centred title has room on both sides.
                    Dimension dimension = new Dimension(realPreferredSize.width + 6 , realPreferredSize.height);
                    return dimension;
                }
            };
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setOpaque(true);
            label.setBackground(new Color(154,154,154));
            label.setForeground(Color.white);
            label.setFont( label.getFont().deriveFont(Font.BOLD) );
            label.setLabelFor(tree);
            titlePanel.add(label, new PreferredProportionalConstraint(0,0,0,1));
            // The title label keeps its preferred height and the tree scroll pane takes all
            // remaining height.
            titlePanel.add(scrollPane, new RelativeProportionalConstraint());

            listPanel.add(titlePanel, new VersatileProportionalConstraint(titlePanel, -2,100));
        }

        final JToolBar toolBar = new JToolBar(applicationModel.getName() + " toolbar") {
            @Override
            public void setOrientation(int o) {
                // Whatever orientation is requested, for example when the toolbar is docked on a
                // side, it stays horizontal so the button panel layout is preserved.
                super.setOrientation(JToolBar.HORIZONTAL);
            }
        };

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new HorizontalProportionalLayoutManager());

        JPanel yearsPanel = new JPanel();
        yearsPanel.setLayout(new HorizontalProportionalLayoutManager());

        JLabel yearLabel = new JLabel();
        yearLabel.setText(resourcesModel.getPropertiesModel().getValue("mainpanel.year.label") + ": ");

        yearLabel.setFont(new Font("Dialog", Font.PLAIN, 11));

        JPanel yearLabelPanel = new JPanel(new VerticalProportionalLayoutManager());
        yearLabelPanel.add(yearLabel, new MinimumProportionalConstraint(4, 0, 0, 0));
        yearLabelPanel.add(new JPanel(), new RelativeProportionalConstraint());
        yearsPanel.add(yearLabelPanel, new RelativeProportionalConstraint());

        // GridLayout ignores the column count when rows is nonzero and derives columns from the
        // component count. With seven years, columns is (7-1)/2 = 3, but the grid lays out as 2
        // rows of 4.
        int columns = (yearRootNodeModel.getChildCount() - 1) / 2;
        JPanel gridYearPanel = new JPanel(new GridLayout(2, columns));

        // Both arrays are indexed by year child position. They are fully filled before any
        // listener can run, because clicks happen only after construction.
        final JCheckBox[] yearCheckBoxes = new JCheckBox[yearRootNodeModel.getChildCount()];
        final JLabel[] yearIconLabels = new JLabel[yearRootNodeModel.getChildCount()];
        // Remembers the final checkbox so it can be clicked once construction is complete.
        JCheckBox lastYearCheckBox = null;

        for (int i = 0; i < yearRootNodeModel.getChildCount(); i++) {
            final NodeModel nodeModel = yearRootNodeModel.getChild(i);
            final JCheckBox checkBox = new MJCheckBox("");
            lastYearCheckBox = checkBox;
            yearCheckBoxes[i] = checkBox;
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    boolean active = checkBox.isSelected();
                    // Every observation index belonging to this year is shown or hidden to match
                    // the checkbox.
                    for (int j = 0; j < nodeModel.getIndexCount(); j++) {
                        int index = nodeModel.getIndex(j);
                        appearanceDataModel.setVisible(this, index, active);
                    }

                    // Counts how many years are selected after this click.
                    int selectedCount = 0;
                    for (int j = 0; j < yearRootNodeModel.getChildCount(); j++) {
                        if (yearCheckBoxes[j].isSelected()) {
                            selectedCount++;
                        }
                    }

                    // Derived selection colours are assigned in reverse list order, so the last
                    // selected year always gets colour 0. For example, with years 0, 2 and 3
                    // selected the count is 3: year 0 gets colour 2, year 2 gets 1 and year 3 gets
                    // 0. Unselected years lose their icon.
                    int selected = 0;
                    for (int j = 0; j < yearRootNodeModel.getChildCount(); j++) {
                        if (yearCheckBoxes[j].isSelected()) {
                            yearIconLabels[j].setIcon(new ColoredIcon(paletteModel.getDerivedSelectionColor(selectedCount - 1 - selected).getNativeColor(), 14, 16, 0, 4, 9, 9));
                            selected++;
                        } else {
                            yearIconLabels[j].setIcon(null);
                        }
                    }
                }
            });

            JPanel yearPanel = new JPanel(new HorizontalProportionalLayoutManager());
            Dimension d = checkBox.getMinimumSize();
            // The checkbox is fixed at its minimum width minus 4, which tightens the gap before
            // the colour icon.
            yearPanel.add(checkBox, new FixedProportionalConstraint(d.width - 4, 0, 0, 0, 0));

            JLabel yearIconLabel = new JLabel();
            // Pressing the icon or the year label calls doClick on the checkbox, so the same
            // listener handles every way of toggling.
            yearIconLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    checkBox.doClick();
                }
            });

            yearIconLabels[i] = yearIconLabel;
            yearPanel.add(yearIconLabel, new FixedProportionalConstraint(14, 0, 0, 0, 0));

            JLabel label = new JLabel(nodeModel.getName().toString());

            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    checkBox.doClick();
                }
            });
            yearPanel.add(label, new PreferredProportionalConstraint(0, 0, 0, 12));

            gridYearPanel.add(yearPanel);
        }


        yearsPanel.add(gridYearPanel, new MinimumProportionalConstraint());

        buttonPanel.add(yearsPanel, new MinimumProportionalConstraint(0, 12, 0, 0));

        // The palette view takes the spare width between the year grid and the reset button.
        buttonPanel.add(new SwingPaletteView(paletteModel, resourcesModel.getPropertiesModel()), new RelativeProportionalConstraint(0, 12, 0, 0));

        // Without an actions model, the Reset button is created with no action attached.
        if (actionsModel != null) {
            buttonPanel.add(new JButton(new UICommandAction(actionsModel.getResetAction())), new MinimumProportionalConstraint());
        } else {
            buttonPanel.add(new JButton("Reset"), new MinimumProportionalConstraint());
        }


        // The logo is given the About action when available, or null otherwise, and is fixed at a
        // width of 150.
        Java2DLogoView daltevexLogo = new Java2DLogoView((actionsModel != null) ? actionsModel.getAboutAction() : null, renderingHintsModel, resourcesModel.getPropertiesModel());
        buttonPanel.add(new JPanel(), new RelativeProportionalConstraint());
        buttonPanel.add(daltevexLogo, new FixedProportionalConstraint(150, 6, 6, 6, 6));

        final JLabel statusLabel = new JLabel();
        statusLabel.setText((String) resourcesModel.getPropertiesModel().getValue("status.text"));

        // The three expand actions share the plot view, model and properties. The index and level
        // actions are also used by both lens header controllers and by the corner panel.
        final IndexExpandAction indexExpandAction = new IndexExpandAction(SwingInterpolatorFactory.getInstance(), parallelView, parallelModel, properties);
        final LevelExpandAction levelExpandAction = new LevelExpandAction(SwingInterpolatorFactory.getInstance(), parallelModel, parallelView, properties);
        NodeExpandAction nodeExpandAction = new NodeExpandAction(SwingInterpolatorFactory.getInstance(), parallelView, parallelModel, properties);

        SwingHierarchicalParallelController parallelController = new SwingHierarchicalParallelController(parallelView, parallelModel, appearanceDataModel, probeModel, indexExpandAction, levelExpandAction, nodeExpandAction, (actionsModel != null) ? actionsModel.getBarchartAction() : null, resourcesModel.getPropertiesModel(), properties);
        SwingLensHeaderController horizontalLensHeaderController = new SwingLensHeaderController(horizontalLensHeaderView, horizontalLensControlModel, parallelModel, parallelView, indexExpandAction, levelExpandAction);
        SwingLensHeaderController verticalLensHeaderController = new SwingLensHeaderController(verticalLensHeaderView, verticalLensControlModel, parallelModel, parallelView, indexExpandAction, levelExpandAction);

        // Printing uses this whole panel, banner included.
        if (actionsModel != null && actionsModel.getPrintAction() != null) {
            actionsModel.getPrintAction().setComponent(this);
        }
            
        if (actionsModel != null && actionsModel.getCopyAction() != null) {
            // Copying works on the raw data together with the current appearance state.
            actionsModel.getCopyAction().setDataModel(rawDataModel);
            actionsModel.getCopyAction().setAppearanceDataModel(appearanceDataModel);
        }

        if (actionsModel != null) {
            // The bar chart action is given the probe, appearance and parallel models.
            actionsModel.getBarchartAction().setModels(probeModel, appearanceDataModel, parallelModel);
        }


        // The upper side of the split holds the header row above the plot row.
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new VerticalProportionalLayoutManager());
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new HorizontalProportionalLayoutManager());

        JPanel cornerPanel = new JPanel();
        // The 30x30 corner matches the vertical header's fixed 30px width, so the horizontal
        // header starts at the plot's left edge.
        cornerPanel.setMinimumSize(new Dimension(30, 30));
        cornerPanel.setPreferredSize(new Dimension(30, 30));

        if (surveyModel.getCornerBackground() != null) {
            cornerPanel.setBackground(surveyModel.getCornerBackground());
        }

        cornerPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Collapse all indices and levels
                indexExpandAction.setIndex(-1);
                levelExpandAction.setLevel(-1);
                // Both setters run before either execute, so each action runs with -1.
                indexExpandAction.execute(this);
                levelExpandAction.execute(this);
            }
        });

        headerPanel.add(cornerPanel, new MinimumProportionalConstraint());
        headerPanel.add(horizontalLensHeaderView, new RelativeProportionalConstraint());

        JPanel parallelPanel = new JPanel();
        parallelPanel.setLayout(new HorizontalProportionalLayoutManager());
        parallelPanel.add(verticalLensHeaderView, new FixedProportionalConstraint(30, 0, 0, 0, 0));
        parallelPanel.add(parallelView.getNativeComponent(), new RelativeProportionalConstraint());

        upperPanel.add(headerPanel, new MinimumProportionalConstraint());
        upperPanel.add(parallelPanel, new RelativeProportionalConstraint());


        // Created before the decorated list panel, because that panel's preferred size reads this
        // scroll pane's size even when the list is not placed inside it.
        final JScrollPane scrollPane = new JScrollPane();

        JPanel decoratedListPanel = new JPanel() {
            @Override
            public Dimension getPreferredSize() {
                // The width adds room for a vertical bar. The height follows the scroll pane's
                // current height minus the horizontal bar, so in scrollable mode the list fills
                // the visible height and scrolls only sideways. For example, a 400px-high pane
                // with a 15px bar gives 385.
                Dimension realPreferredSize = super.getPreferredSize();
                Dimension currentSize = scrollPane.getSize();
                JScrollBar hScrollBar = scrollPane.getHorizontalScrollBar();
                JScrollBar vScrollBar = scrollPane.getVerticalScrollBar();
                Dimension dimension = new Dimension(realPreferredSize.width + vScrollBar.getSize().width, currentSize.height - hScrollBar.getSize().height);
                return dimension;
            }
        };

        decoratedListPanel.setLayout(new VerticalProportionalLayoutManager());
        decoratedListPanel.setBorder(BorderFactory.createEtchedBorder());
        decoratedListPanel.add(listPanel, new RelativeProportionalConstraint(4, 4, 4, 4));

        final JPanel statusPanel = new JPanel();

        statusLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        statusPanel.setLayout(new HorizontalProportionalLayoutManager());
        statusPanel.add(statusLabel, new RelativeProportionalConstraint());

        // Anything not added to the center goes to the south
        JPanel lowerPanel = new JPanel(new BorderLayout() {
            @Override
            public void addLayoutComponent(Component cmp, Object con) {
                // The constraint is compared by identity with the BorderLayout.CENTER constant.
                // Any other constraint, including null, is placed in the south.
                if (con == BorderLayout.CENTER) {
                    super.addLayoutComponent(cmp, con);
                } else {
                    super.addLayoutComponent(cmp, BorderLayout.SOUTH);
                }
            }
        });

        // In scrollable mode vertical scrolling is disabled and only horizontal scrolling appears,
        // matching the height-following preferred size above.
        if (scrollableListPanel) {
            scrollPane.setViewportView(decoratedListPanel);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            lowerPanel.add(scrollPane, BorderLayout.CENTER);
        } else {
            lowerPanel.add(decoratedListPanel, BorderLayout.CENTER);
        }

        // Added after the list panel, so the status line sits below the trees inside the etched
        // border.
        decoratedListPanel.add(statusPanel, new MinimumProportionalConstraint(0, 6, 4, 4));

        toolBar.add(buttonPanel);
        lowerPanel.add(toolBar, BorderLayout.SOUTH);

        // A zero minimum lets the divider move all the way up. The lower minimum equals the button
        // panel's minimum, so the divider cannot hide the toolbar. JSplitPane respects both
        // limits.
        upperPanel.setMinimumSize(new Dimension(0, 0));
        lowerPanel.setMinimumSize(buttonPanel.getMinimumSize());

        // Without constraints, JSplitPane places the first added component on top and the second
        // below, so this order matters.
        splitPane.add(upperPanel);
        splitPane.add(lowerPanel);
        add(splitPane, new RelativeProportionalConstraint());

        // The click runs the year listener: it makes that year's indices visible and gives its
        // icon colour 0. The other years keep whatever visibility the appearance model already
        // had.
        if (lastYearCheckBox != null) {
            lastYearCheckBox.doClick();

        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Hints are set before super paints, so the background fill already uses them.
        g2.setRenderingHints(renderingHintsModel.getRenderingHints());

        super.paintComponent(g2);
    }

    private void updateProperties(PropertiesModel propertiesModel) {
        // The value must be a Float, or the cast throws.
        headerFontSize = (Float) propertiesModel.getValue("appearance.headerFontSize");
    }

    /**
     * An inner class because it reads the survey model's banner colour. It styles buttons placed
     * on the banner.
     */
    private class TopJButton extends JButton {
        public TopJButton(String text) {
            super(text);
            setLook();
        }

        public TopJButton(Action a) {
            super(a);
            setLook();
        }

        private void setLook() {
            // These client properties pass the banner colour to the look and feel, with a 0.35
            // alpha.
            putClientProperty("Synthetica.background", surveyModel.getBannerBackground());
            putClientProperty("Synthetica.background.alpha", 0.35f);

            
            setRolloverEnabled(true);
            // The text is white when ColorHelper judges the banner colour compatible with white,
            // and black otherwise.
            if (ColorHelper.compatible(surveyModel.getBannerBackground(), Color.white)) {
                setForeground(Color.white);
            } else {
                setForeground(Color.black);
            }

                Color bg = surveyModel.getBannerBackground();
                setBackground(bg);
                
                // Requires a non-null banner background, since brighter() and darker() are called
                // on it. The border uses the banner colour with lighter and darker variants.
                setBorder(new KunststoffButtonBorder(bg, bg.brighter(), bg.darker()));
        }
    }

    /**
     * Swaps a button's foreground and background when the mouse enters. The same swap on exit
     * restores the original colours, but only if enter and exit come in pairs.
     */
    private class InverseVideoButtonController {
        public InverseVideoButtonController(final JButton button) {
            button.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    Color background = button.getBackground();
                    Color foreground = button.getForeground();
                    button.setForeground(background);
                    button.setBackground(foreground);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    Color background = button.getBackground();
                    Color foreground = button.getForeground();
                    button.setForeground(background);
                    button.setBackground(foreground);
                }
            });
        }
    }

    /**
     * Get the SplitPane of this MainPanel.
     *
     * @return JSplitPane splitPane
     */
    public JSplitPane getSplitPane() {
        // Always the same split pane built in the constructor, holding the plot above and the
        // lists below.
        return splitPane;
    }
}
