/*
 * Opens one survey dataset in a fully started application, changes its selection state, writes
 * screenshots of it and exits. Everything runs in the constructor in a fixed order: output
 * directory, system property and default locale first, then the application is built, initialized
 * and started, and only then is the document opened. Opening, capturing and closing are delegated
 * to ScreenShotsHelper, and any exception is printed before the program exits.
 */
package com.melriro.swing.screenshots;

import com.daltevex.util.swing.export.format.AbstractRasterExportFormat;
import com.daltevex.util.swing.export.format.ExportFormat;
import com.daltevex.util.swing.export.format.PNGExportFormat;
import com.daltevex.util.swing.export.format.TIFFExportFormat;
import com.daltevex.util.swing.export.format.WebPExportFormat;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.melriro.swing.document.SwingMelriRoView;

import java.awt.Color;
import java.io.File;
import java.util.Locale;

public class ScreenShots {

    private final AbstractRasterExportFormat[] rasterExportFormats = new AbstractRasterExportFormat[]{
            new PNGExportFormat(),
            new TIFFExportFormat(),
            new WebPExportFormat(),
    };
    private final ExportFormat[] vectorExportFormats = new ExportFormat[0];
    private final ExportFormat[] documentationExportFormats = new ExportFormat[]{
            new PNGExportFormat(),
    };

    public ScreenShots() {
        try {
            String home = System.getProperty("user.home");
            // Both child paths start with a slash but are joined onto the home directory, so data
            // is read from and images written beneath user.home.
            File datasets = new File(home, "/daltevex/dataset/survey");
            File output = new File(home, "/build/survey/screenshots");
            // mkdirs creates every missing parent as well, since the helper later only adds
            // subfolders.
            if (!output.exists()) {
                output.mkdirs();
            }


            // Set before the application is constructed and initialized so the property is already
            // in place when they run.
            System.setProperty("daltevex.laf.useScreenMenuBar", "false");

            // Language
            String language = "en";
            final Locale locale;
            if (language != null) {
                // Keeps the default country and replaces only the language; for a default of de_DE
                // this gives en_DE, and setDefault makes it apply to later locale-sensitive code.
                locale = new Locale(language, Locale.getDefault().getCountry());
                Locale.setDefault(locale);
            } else {
                locale = Locale.getDefault();
            }

            // Look-and-feel
            final String lf = "synthetica-whitevision";
            

            // Application
            final SwingMelriRoApplication application = new SwingMelriRoApplication(lf, locale);
            application.init();
            // The application must be initialized and started before ScreenShotsHelper.open can
            // create documents, windows and views.
            application.start(null);

            // Example
            {
                File dataset = new File(datasets, "Rainbow Air.msv");
                // If opening fails, open returns null and the next line throws a
                // NullPointerException, which the catch below prints.
                SwingMelriRoView view = (SwingMelriRoView)ScreenShotsHelper.open(dataset, application);
                AppearanceDataModel<Color> appearanceDataModel = view.getDocument().getAppearanceDataModel();
                // The appearance and palette selections are changed before capture so the images
                // show them; this object is passed as the change source.
                appearanceDataModel.setSelected(this, 1, true);
                view.getDocument().getPaletteModel().selectColor(this, 1);
                appearanceDataModel.setSelected(this, 2, true);

                ScreenShotsHelper.takeScreenShot(output, "Rainbow Air", application, view);
                ScreenShotsHelper.close(application, view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not capture failed and ends the JVM, which Swing threads would otherwise
        // keep alive.
        System.exit(0);
    }

    public static void main(String[] args) {
        new ScreenShots();
    }
}
