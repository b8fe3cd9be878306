// Stand-in for the commercial Synthetica look and feel (de.javasoft), which no registry serves: a dark Metal theme named BlackEye.
package de.javasoft.plaf.synthetica;

import java.awt.Color;

/**
 * Dark stand-in theme: dark grey surfaces, light text, blue selection.
 */
public class SyntheticaBlackEyeLookAndFeel extends SyntheticaStandInLookAndFeel {
  public SyntheticaBlackEyeLookAndFeel() {
    super("BlackEye",
        new Color(150, 180, 220), new Color(70, 110, 170), new Color(45, 80, 130),
        new Color(130, 130, 130), new Color(90, 90, 90), new Color(60, 63, 65),
        new Color(220, 220, 220), new Color(43, 43, 43));
  }
}
