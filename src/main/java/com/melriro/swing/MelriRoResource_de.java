package com.melriro.swing;

import java.awt.Color;

/**
 * German resource.
 */
public class MelriRoResource_de extends MelriRoResource {

    /**
     * Every row is repeated from the parent rather than inherited. A key added to the English
     * table, or a default changed there, must also be added or changed here; otherwise this table
     * will lack the key or keep the old value. Only the width and height rows follow the parent
     * automatically, because they read its constants.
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
            {ACTION_ABOUT_LABEL, "Über"},
            {"action.alphablending.label", "Überblend-Effekt"},
            {ACTION_ANTIALIASING_LABEL, "Kantenglättung"},
            {ACTION_COPY_LABEL, "Copieren"},
            {"action.open.label", "Öffnen"},
            {"action.openurl.label", "Öffnen URL"},
            {"action.close.label", "Schliessen"},
            {"action.exit.label", "Beenden"},
            {"action.ghosting.label", "Hintergrundlinien"},
            {"action.help.label", "Hilfe"},
            {"action.print.label", "Drücken"},
            {"action.reset.label", "Zurücksetzen"},
            {"action.zoomin.label", "Vergrössern"},
            {"action.zoomout.label", "Verkleinern"},
            {"action.zoomonnode.label", "Achse Vergrössern"},
            {"mainpanel.year.label", "Jahr"},
            {MAINPANEL_SCROLLABLELISTPANEL, Boolean.FALSE},
            {"menu.file.label", "Daten"},
            {"menu.edit.label", "Bearbeiten"},
            {"menu.language.label", "Sprache"},
            {"menu.options.label", "Optionen"},
            {"menu.help.label", "Hilfe"},
            {STATUS_TEXT, "Bei mehreren ausgewählten Kategorien wird NICHT die Schnittmenge angezeigt."},
            {ABOUT_LICENSE, "Use of this software is subject to the terms of a license agreement and applicable export and import restrictions."},
            {ABOUT_THIRDPARTY, "This product includes software used under license from third parties, including Sun Microsystems, Inc., Incors GmbH, and Simba Management Limited. This product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. This product includes software developed by the Apache Software Foundation (http://www.apache.org/)."},
            {ABOUT_COPYRIGHT, "Copyright \u00a9 2002-2026 Example Corp. All Rights Reserved."},
            {MELRIRO_SERVERS, "http://charts.example/"},
            {MELRIRO_RECENT, new String[0]},
    };

    /**
     * Without this override, the inherited getContents would return the parent's private English
     * array, and none of these German rows would ever be handed out. The array is returned itself,
     * not a copy.
     */
    @Override
    protected Object[][] getContents() {
        return contents;
    }

}
