// Stand-in for the commercial Synthetica look and feel (de.javasoft), which no registry serves: a light Metal theme named WhiteVision.
package de.javasoft.plaf.synthetica;

import java.awt.Color;

/**
 * Light stand-in theme: white surfaces, grey controls, blue selection.
 */
public class SyntheticaWhiteVisionLookAndFeel extends SyntheticaStandInLookAndFeel {
  public SyntheticaWhiteVisionLookAndFeel() {
    super("WhiteVision",
        new Color(90, 120, 170), new Color(150, 180, 220), new Color(205, 222, 245),
        new Color(150, 150, 150), new Color(200, 200, 200), new Color(243, 243, 243),
        Color.BLACK, Color.WHITE);
  }
}
