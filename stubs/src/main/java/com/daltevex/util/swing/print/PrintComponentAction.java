// Stand-in for the maker's framework (daltevex): prints the provided component.
package com.daltevex.util.swing.print;

import com.daltevex.common.logging.Logging;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.util.swing.export.format.ContentProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Prints the component a {@link ContentProvider} gives at the time of printing, on the page
 * format of the shared property (the default page while it is null), after the print dialog.
 * Does nothing while there is no component.
 */
public class PrintComponentAction extends AbstractAction {
  private final MutableProperty<PageFormat> pageFormat;
  private ContentProvider<Component> contentProvider;

  public PrintComponentAction(MutableProperty<PageFormat> pageFormat) {
    super("Print...");
    this.pageFormat = pageFormat;
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
  }

  public void setComponent(ContentProvider<Component> contentProvider) {
    this.contentProvider = contentProvider;
  }

  /**
   * @return a job of the PrinterJob class named by the system property "java.awt.printerjob" when it
   *     is set (as older JDKs did), else the platform's job
   */
  static PrinterJob getPrinterJob() {
    String className = System.getProperty("java.awt.printerjob");
    if (className != null) {
      try {
        return (PrinterJob) Class.forName(className).getConstructor().newInstance();
      } catch (ReflectiveOperationException | ClassCastException e) {
        Logging.getInstance().process(e);
      }
    }
    return PrinterJob.getPrinterJob();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Component component = contentProvider != null ? contentProvider.getContent() : null;
    if (component == null) {
      return;
    }
    PrinterJob job = getPrinterJob();
    PageFormat format = pageFormat.getValue() != null ? pageFormat.getValue() : job.defaultPage();
    job.setPrintable(new ComponentPrintable(component), format);
    if (job.printDialog()) {
      try {
        job.print();
      } catch (PrinterException ex) {
        Logging.getInstance().process(ex);
      }
    }
  }
}
