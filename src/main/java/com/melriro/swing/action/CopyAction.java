/*
 * Swing action that copies, as text to the clipboard, the rows of the visible analysis elements
 * that are highlighted or selected. Its name and tooltip come from the properties model and are
 * refreshed on every properties change. It starts disabled and is enabled only once both a data
 * model and an appearance model are set, whichever setter runs last.
 */
package com.melriro.swing.action;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.RowMajorDataModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;
import com.melriro.app.appearance.AppearanceDataModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class CopyAction extends AbstractAction {

    private DataModel dataModel;
    private AppearanceDataModel appearanceDataModel;

    public CopyAction(final PropertiesModel propertiesModel) {
        super();
        this.updateProperties(propertiesModel);
        propertiesModel.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(PropertiesEvent event) {
                updateProperties(propertiesModel);
            }
        });

        this.setEnabled(false);
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        this.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
    }

    /**
     * Appearance index i is used directly as the row index in the data model, so the two must line
     * up. With three elements where only element 1 is visible and selected, just row 1 is copied.
     * If none qualify, an empty model is still handed to the clipboard helper.
     */
    public void actionPerformed(final ActionEvent event) {
        RowMajorDataModel rowMajorDataModel = new RowMajorDataModel();

        for(int i = 0; i < appearanceDataModel.getColorCount(); i++) {
            if (appearanceDataModel.isVisible(i) && (appearanceDataModel.isHighlighted(i)||appearanceDataModel.isSelected(i))) {
                rowMajorDataModel.addRowModel(dataModel.getRowModel(i));
            }
        }
        
        DataHelper.saveTxtToClipboard(rowMajorDataModel);
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;

        // Both setters repeat this check, so the enabled state is correct in whichever order the
        // models arrive, and passing null disables the action again.
        if(dataModel != null && appearanceDataModel != null) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    public void setAppearanceDataModel(AppearanceDataModel appearanceDataModel) {
        this.appearanceDataModel = appearanceDataModel;

        if(dataModel != null && appearanceDataModel != null) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * The same label key serves as both name and tooltip.
     */
    private void updateProperties(PropertiesModel propertiesModel) {
        putValue(Action.NAME, propertiesModel.getValue("action.copy.label"));
        putValue(Action.SHORT_DESCRIPTION, propertiesModel.getValue("action.copy.label"));
    }
}
