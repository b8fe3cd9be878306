/*
 * Opens and closes views for capture programs and writes raster images of them to disk.
 * takeScreenShot runs on the Swing event thread and, for each of three raster formats, calls
 * saveImage at four DPI settings. Each such call writes one image of the whole window under
 * application/<dpi>dpi and one of the view component under survey/<dpi>dpi. saveForDocumentation
 * writes a screen-resolution image and a double-resolution "@2x" image of any given component.
 */
package com.melriro.swing.screenshots;

import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.window.CPWindow;
import com.daltevex.util.file.FileHelper;
import com.daltevex.util.swing.export.format.AbstractRasterExportFormat;
import com.daltevex.util.swing.export.format.ContentProvider;
import com.daltevex.util.swing.export.format.DefaultContentProvider;
import com.daltevex.util.swing.export.format.ExportFormat;
import com.daltevex.util.swing.export.format.PNGExportFormat;
import com.daltevex.util.swing.export.format.TIFFExportFormat;
import com.daltevex.util.swing.export.format.WebPExportFormat;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.app.document.MelriRoView;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.melriro.swing.document.SwingMelriRoView;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ScreenShotsHelper {

    private static final AbstractRasterExportFormat[] rasterExportFormats = new AbstractRasterExportFormat[]{
            new PNGExportFormat(),
            new TIFFExportFormat(),
            new WebPExportFormat(),
    };

    static final AbstractRasterExportFormat[] documentationExportFormats = new AbstractRasterExportFormat[]{
            new PNGExportFormat(),
    };

    public static void takeScreenShot(final File output, final String name, final SwingMelriRoApplication application, final MelriRoView view) {

        // Export raster in many formats and DPI
        try {
            // Swing components are painted on the event thread; invokeAndWait blocks the caller
            // until every image is written, and throws an Error if called from the event thread
            // itself.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    for (AbstractRasterExportFormat exportFormat : rasterExportFormats) {
                        // 120 * 0.27f is 32.4, which saveImage truncates to 32 for folder and file
                        // names.
                        saveImage(exportFormat, application, view, name, output, 120 * 0.27f);
                        // If the format's screen DPI truncates to 32, 300 or 600, that file is
                        // written twice and the later write replaces the earlier one.
                        saveImage(exportFormat, application, view, name, output, exportFormat.getScreenDPI());
                        saveImage(exportFormat, application, view, name, output, 300);
                        saveImage(exportFormat, application, view, name, output, 600);
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the DPI on the shared format instance, where it stays after return. The DPI is
     * truncated for names, so 32.4 gives folder "32dpi" and files such as "Rainbow Air-32dpi.png".
     */
    private static void saveImage(AbstractRasterExportFormat exportFormat, SwingMelriRoApplication application, MelriRoView view, String name, File output, float dpi) {
        exportFormat.setOutputDPI(dpi);
        String dpiString = Integer.toString((int)dpi);
        try {
            // Each save has its own try so a failed window image does not prevent the view image
            // from being written.
            File destination = new File(output, "application/" + dpiString + "dpi");
            if (!destination.exists()) {
                destination.mkdirs();
            }
            // The window holding this view is looked up through the application state, and its
            // native component is captured, including everything around the view.
            exportFormat.save(new DefaultContentProvider((Component)application.getApplicationState().getWindow(view).getNativeComponent()), new File(destination, name + "-" + dpiString + "dpi." + exportFormat.getFileFilter().getDefaultExtension()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            File destination = new File(output, "survey/" + dpiString + "dpi");
            if (!destination.exists()) {
                destination.mkdirs();
            }
            // Only the view's own component is captured here; the cast requires a
            // SwingMelriRoView, and a ClassCastException is not caught by the IOException handler.
            exportFormat.save(new DefaultContentProvider(((SwingMelriRoView)view).getNativeComponent()), new File(destination, name + "-survey-" + dpiString + "dpi." + exportFormat.getFileFilter().getDefaultExtension()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a single image into the survey folder with a "-highd" suffix, without setting a DPI,
     * so the format's current DPI setting applies.
     */
    private static void saveImage(ExportFormat<Component> exportFormat, SwingMelriRoApplication application, MelriRoView view, String name, File output) {
        try {
            File destination = new File(output, "survey");
            if (!destination.exists()) {
                destination.mkdirs();
            }
            exportFormat.save(new DefaultContentProvider(((SwingMelriRoView)view).getNativeComponent()), new File(destination, name + "-highd." + exportFormat.getFileFilter().getDefaultExtension()));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    static void close(SwingMelriRoApplication application, MelriRoView view) {
        application.closeView(view);
    }

    /**
     * Returns null if the document cannot be opened. The view is created inside the new window's
     * native frame, so the window must exist first, and setup then joins the window and view.
     */
    static MelriRoView open(File dataset, SwingMelriRoApplication application) {
        try {
            MelriRoDocument document = application.openLocalDocument(dataset, dataset.getName(), null);
            CPWindow<JFrame, JComponent> window = application.createWindow();
            MelriRoView<JComponent> view = application.createView(window.getNativeWindow(), document);
            application.setup(window, view);
            return view;
        } catch (OpenDocumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For each documentation format the component is saved twice, at screen DPI and at double
     * screen DPI; exceptions are printed per format.
     */
    static void saveForDocumentation(SwingMelriRoApplication application, File file, Component component) {
        for (AbstractRasterExportFormat exportFormat : ScreenShotsHelper.documentationExportFormats) {
            try {
                System.err.println(component);
                exportFormat.setOutputDPI(exportFormat.getScreenDPI());
                System.out.println("Saving " + file);
                // The given file's suffix is replaced by the format's default extension, so the
                // caller's extension does not decide the format.
                exportFormat.save(new DefaultContentProvider(component), FileHelper.replaceSuffix(file, exportFormat.getFileFilter().getDefaultExtension()));
                System.out.println(exportFormat.getScreenDPI() + ", " + exportFormat.getOutputDPI());
                // The doubled DPI stays set on the shared static format after this method returns.
                exportFormat.setOutputDPI(exportFormat.getScreenDPI() * 2);
                System.out.println(exportFormat.getScreenDPI() + ", " + exportFormat.getOutputDPI());
                // "@2x" is appended to the full file name before the suffix is replaced, and the
                // file is placed in the same parent folder.
                exportFormat.save(new DefaultContentProvider(component), FileHelper.replaceSuffix(new File(file.getParentFile(), file.getName() + "@2x"), exportFormat.getFileFilter().getDefaultExtension()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
