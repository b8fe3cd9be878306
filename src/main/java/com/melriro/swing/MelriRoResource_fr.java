package com.melriro.swing;

import java.awt.Color;

/**
 * French resource.
 */
public class MelriRoResource_fr extends MelriRoResource {

    /**
     * This table is a full hand-made copy, not a set of overrides on top of the parent. Any row
     * added to, removed from or changed in the English or German tables needs the same edit here,
     * or the tables drift apart. The boxed types must also match the parent's: .5f as Float, .8 as
     * Double and 235 as Integer, so that code casting a value reads it the same way in every
     * language.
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
            {ACTION_ABOUT_LABEL, "A propos de"},
            {"action.alphablending.label", "Effet de transparence"},
            {ACTION_ANTIALIASING_LABEL, "Lissage"},
            {ACTION_COPY_LABEL, "Copier"},
            {"action.open.label", "Charger"},
            {"action.openurl.label", "Charger URL"},
            {"action.close.label", "Fermer"},
            {"action.exit.label", "Sortir"},
            {"action.ghosting.label", "Lignes de fond"},
            {"action.help.label", "Aide"},
            {"action.print.label", "Imprimer"},
            {"action.reset.label", "Réinitialiser"},
            {"action.zoomin.label", "Agrandir"},
            {"action.zoomout.label", "Rapetisser"},
            {"action.zoomonnode.label", "Agrandir l'axe"},
            {"mainpanel.year.label", "Année"},
            {MAINPANEL_SCROLLABLELISTPANEL, Boolean.FALSE},
            {"menu.file.label", "Fichier"},
            {"menu.edit.label", "Editer"},
            {"menu.language.label", "Langue"},
            {"menu.options.label", "Options"},
            {"menu.help.label", "Aide"},
            {STATUS_TEXT, "Selectioner plusieurs catérogies ne montre pas l'intersection de l'ensemble."},
            {ABOUT_LICENSE, "Use of this software is subject to the terms of a license agreement and applicable export and import restrictions."},
            {ABOUT_THIRDPARTY, "This product includes software used under license from third parties, including Sun Microsystems, Inc., Incors GmbH, and Simba Management Limited. This product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. This product includes software developed by the Apache Software Foundation (http://www.apache.org/)."},
            {ABOUT_COPYRIGHT, "Copyright \u00a9 2002-2026 Example Corp. All Rights Reserved."},
            {MELRIRO_SERVERS, "http://charts.example/"},
            {MELRIRO_RECENT, new String[0]},
    };

    /**
     * This override is what makes the French rows visible. If it were removed, the inherited
     * method would return the parent's English array instead. It returns this array itself, not a
     * copy.
     */
    @Override
    protected Object[][] getContents() {
        return contents;
    }

}
