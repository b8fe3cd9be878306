/*
 * Holds the default table of resources with English text. Each row of contents pairs a string key
 * with a value, which is a Color, a boxed number, a Boolean, a String or a String array. The
 * public constants name many of these keys, while other rows are keyed only by string literals.
 * The language subclasses in this package swap in their own table: each declares its own contents
 * array and overrides getContents. They reuse the key constants and the frame size constants, so
 * every table uses the same keys and the same default window size.
 */
package com.melriro.swing;

import com.daltevex.resources.AbstractResource;
import com.daltevex.resources.Resource;

import java.awt.Color;

/**
 * Default resource values and English labels.
 */
public class MelriRoResource extends AbstractResource implements Resource {

    /**
     * The language subclasses inherit key constants like this one and use them unqualified in
     * their tables. Changing the string here changes the key in all three tables at once, whereas
     * a literal key such as "mainFrame.x" has to be edited separately in each table.
     */
    public static final String APPEARANCE_BACKGROUNDSELECTIONCOLOR = "appearance.backgroundSelectionColor";

    public static final String APPEARANCE_FOREGROUNDSELECTIONCOLOR = "appearance.foregroundSelectionColor";

    public static final String APPEARANCE_VARIABLEFONTSIZE = "appearance.variableFontSize";

    public static final String APPEARANCE_HEADERFONTSIZE = "appearance.headerFontSize";

    public static final String APPEARANCE_HIGHLIGHTEDSTROKEWIDTH = "appearance.highlightedStrokeWidth";

    public static final String APPEARANCE_GHOSTEDSTROKEWIDTH = "appearance.ghostedStrokeWidth";

    public static final String APPEARANCE_SELECTEDSTROKEWIDTH = "appearance.selectedStrokeWidth";

    public static final String APPEARANCE_LABELCOLOR = "appearance.labelColor";

    public static final String APPEARANCE_PROBINGCOLOR = "appearance.probingColor";

    public static final String APPEARANCE_GHOSTEDCOLOR = "appearance.ghostedColor";

    public static final String APPEARANCE_BACKGROUNDDISABLEDCOLOR = "appearance.backgroundDisabledColor";

    public static final String APPEARANCE_NODECOLORGREYLEVEL = "appearance.nodeColorGreyLevel";

    public static final String APPEARANCE_NODECOLORSTEPSIZE = "appearance.nodeColorStepSize";

    public static final String APPEARANCE_HIGHLIGHTEDNODECOLORGREYLEVEL = "appearance.highlightedNodeColorGreyLevel";

    public static final String APPEARANCE_HIGHLIGHTEDNODECOLORSTEPSIZE = "appearance.highlightedNodeColorStepSize";

    public static final String APPEARANCE_PROBEDNODECOLORGREYLEVEL = "appearance.probedNodeColorGreyLevel";

    public static final String APPEARANCE_PROBEDNODECOLORSTEPSIZE = "appearance.probedNodeColorStepSize";

    public static final String APPEARANCE_AXISCOLOR = "appearance.axisColor";

    public static final String APPEARANCE_MISSINGVALUESTUBWIDTH = "appearance.missingValueStubWidth";

    public static final String APPEARANCE_BOUNDINGBOXINSET = "appearance.boundingBoxInset";

    public static final String APPEARANCE_MINIMUMAXISLABELLENGTH = "appearance.minimumAxisLabelLength";

    public static final String APPEARANCE_VERTICALAXISLABELSPACING = "appearance.verticalAxisLabelSpacing";

    public static final String APPEARANCE_CUSHIONEFFECT = "appearance.cushionEffect";

    public static final String LOGO_MACROCOLOR = "logo.macroColor";

    public static final String LOGO_FOCUSCOLOR = "logo.focusColor";

    /**
     * Only these three action labels have constants. The other action labels below are keyed by
     * literals only, so code looking one up, such as the Open label, must spell
     * "action.open.label" exactly as the tables do.
     */
    public static final String ACTION_ABOUT_LABEL = "action.about.label";
    public static final String ACTION_ANTIALIASING_LABEL = "action.antialiasing.label";
    public static final String ACTION_COPY_LABEL = "action.copy.label";

    public static final String MAINPANEL_SCROLLABLELISTPANEL = "mainpanel.scrollableListPanel";

    public static final String STATUS_TEXT = "status.text";

    public static final String ABOUT_LICENSE = "about.license";

    public static final String ABOUT_THIRDPARTY = "about.thirdparty";

    public static final String ABOUT_COPYRIGHT = "about.copyright";

    public static final String MELRIRO_SERVERS = "melriro.servers";

    /**
     * Its value in each table is an empty String array, not null, so a caller that iterates it
     * sees zero entries. MELRIRO_SERVERS, by contrast, maps to a single String.
     */
    public static final String MELRIRO_RECENT = "melriro.recent";

    /**
     * These are package-private so the subclasses in this package can put the same 1000 by 720
     * size into their tables. The getters below return these same constants, so a table row and
     * its getter agree for as long as both read the constant.
     */
    static final Integer DEFAULT_MAINFRAME_WIDTH = 1000;
    static final Integer DEFAULT_MAINFRAME_HEIGHT = 720;

    /**
     * Each row is a two-element array of key then value, and the literal decides which boxed type
     * is stored. 14f and .5f become Float, .8 becomes Double, and 235 or -1 become Integer, so a
     * reader must cast to the matching wrapper. For example, casting the zoomWidth value .8 to
     * Float would throw ClassCastException. Every row is copied by hand into each subclass, so
     * changing a non-text default here leaves the other tables unchanged.
     */
    private final Object[][] contents = {
            // MainFrame
            {"mainFrame.restoreOnStartup", Boolean.FALSE},
            {"mainFrame.x", -1},
            {"mainFrame.y", -1},
            {"mainFrame.width", DEFAULT_MAINFRAME_WIDTH},
            {"mainFrame.height", DEFAULT_MAINFRAME_HEIGHT},
            {APPEARANCE_BACKGROUNDSELECTIONCOLOR, new Color(0, 0, 0)},
            {APPEARANCE_FOREGROUNDSELECTIONCOLOR, new Color(255, 255, 255)},
            {APPEARANCE_VARIABLEFONTSIZE, 14f},
            {APPEARANCE_HEADERFONTSIZE, 15f},
            {APPEARANCE_HIGHLIGHTEDSTROKEWIDTH, 2f},
            {APPEARANCE_GHOSTEDSTROKEWIDTH, .5f},
            {APPEARANCE_SELECTEDSTROKEWIDTH, 2f},
            {APPEARANCE_LABELCOLOR, new Color(0, 0, 0)},
            {APPEARANCE_PROBINGCOLOR, new Color(255, 255, 0)},
            {APPEARANCE_GHOSTEDCOLOR, new Color(210, 210, 210)},
            {APPEARANCE_BACKGROUNDDISABLEDCOLOR, new Color(255, 255, 255)},
            {APPEARANCE_NODECOLORGREYLEVEL, 235},
            {APPEARANCE_NODECOLORSTEPSIZE, 7},
            {APPEARANCE_HIGHLIGHTEDNODECOLORGREYLEVEL, 245},
            {APPEARANCE_HIGHLIGHTEDNODECOLORSTEPSIZE, 7},
            {APPEARANCE_PROBEDNODECOLORGREYLEVEL, 255},
            {APPEARANCE_PROBEDNODECOLORSTEPSIZE, 7},
            {APPEARANCE_AXISCOLOR, new Color(200, 200, 200)},
            {APPEARANCE_MISSINGVALUESTUBWIDTH, 2},
            {APPEARANCE_BOUNDINGBOXINSET, 2},
            {APPEARANCE_MINIMUMAXISLABELLENGTH, 3},
            {APPEARANCE_VERTICALAXISLABELSPACING, 2},
            {APPEARANCE_CUSHIONEFFECT, Boolean.FALSE},
            {LOGO_MACROCOLOR, new Color(100, 100, 100)},
            {LOGO_FOCUSCOLOR, new Color(245, 245, 245)},
            {"action.indexexpand.zoomWidth", .8},
            {"action.levelexpand.zoomWidth", .8},
            {ACTION_ABOUT_LABEL, "About"},
            {"action.alphablending.label", "Alpha-blending"},
            {ACTION_ANTIALIASING_LABEL, "Antialiasing"},
            {ACTION_COPY_LABEL, "Copy"},
            {"action.open.label", "Open"},
            {"action.openurl.label", "Open URL"},
            {"action.close.label", "Close"},
            {"action.exit.label", "Exit"},
            {"action.ghosting.label", "Ghosting"},
            {"action.help.label", "Help"},
            {"action.print.label", "Print"},
            {"action.reset.label", "Reset"},
            {"action.zoomin.label", "Zoom In"},
            {"action.zoomout.label", "Zoom Out"},
            {"action.zoomonnode.label", "Zoom On Axis"},
            {"mainpanel.year.label", "Year"},
            {MAINPANEL_SCROLLABLELISTPANEL, Boolean.FALSE},
            {"menu.file.label", "File"},
            {"menu.edit.label", "Edit"},
            {"menu.language.label", "Language"},
            {"menu.options.label", "Options"},
            {"menu.help.label", "Help"},
            {STATUS_TEXT, "Selecting multiple categories will not display the set intersection."},
            {ABOUT_LICENSE, "Use of this software is subject to the terms of a license agreement and applicable export and import restrictions."},
            {ABOUT_THIRDPARTY, "This product includes software used under license from third parties, including Sun Microsystems, Inc., Incors GmbH, and Simba Management Limited. This product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. This product includes software developed by the Apache Software Foundation (http://www.apache.org/)."},
            {ABOUT_COPYRIGHT, "Copyright \u00a9 2002-2026 Example Corp. All Rights Reserved."},
            {MELRIRO_SERVERS, "http://charts.example/"},
            {MELRIRO_RECENT, new String[0]},
    };

    /**
     * Returns the same array instance on every call rather than a copy, so a caller that writes
     * into it changes the table for this object. Subclasses override this method so that it hands
     * out their own array instead of this one.
     */
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Returns the constant 1000 directly, not the mainFrame.width row. A subclass table that put a
     * different width in that row would therefore not change what this method returns; the same
     * holds for the height getter.
     */
    public Integer getMainFrameWidthDefaultValue() {
        return DEFAULT_MAINFRAME_WIDTH;
    }

    public Integer getMainFrameHeightDefaultValue() {
        return DEFAULT_MAINFRAME_HEIGHT;
    }

    public static String[] getPreferences() {
        return null;
    }

}
