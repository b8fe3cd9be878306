// Stand-in for the maker's framework (daltevex): edits the shared page format.
package com.daltevex.util.swing.print;

import com.daltevex.common.properties.MutableProperty;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

/**
 * Shows the page setup dialog for the page format held in a property (the printer's default page
 * while it is null) and stores the result unless the dialog was cancelled.
 */
public class PageSetupAction extends AbstractAction {
  private final MutableProperty<PageFormat> pageFormat;

  public PageSetupAction(MutableProperty<PageFormat> pageFormat) {
    super("Page Setup...");
    this.pageFormat = pageFormat;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    PrinterJob job = PrintComponentAction.getPrinterJob();
    PageFormat current = pageFormat.getValue() != null ? pageFormat.getValue() : job.defaultPage();
    PageFormat result = job.pageDialog(current);
    if (result != current) {
      pageFormat.setValue(result);
    }
  }
}
