// Stand-in for the maker's framework (daltevex): prints a Swing component.
package com.daltevex.util.swing.action;

import com.daltevex.common.logging.Logging;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.swing.print.ComponentPrintable;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Prints the set component, scaled onto one page of the default format, after the print dialog
 * (Ctrl+P). Its name is the "action.print.label" property. Does nothing while no component is set.
 */
public class PrintJComponentAction extends AbstractAction {
  private JComponent component;

  public PrintJComponentAction(final PropertiesModel propertiesModel) {
    updateProperties(propertiesModel);
    propertiesModel.addPropertiesListener(e -> updateProperties(propertiesModel));
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
  }

  private void updateProperties(PropertiesModel propertiesModel) {
    putValue(Action.NAME, propertiesModel.getValue("action.print.label") + "...");
  }

  public void setComponent(JComponent component) {
    this.component = component;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (component == null) {
      return;
    }
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(new ComponentPrintable(component));
    if (job.printDialog()) {
      try {
        job.print();
      } catch (PrinterException ex) {
        Logging.getInstance().process(ex);
      }
    }
  }
}
