// Stand-in for the commercial Synthetica look and feel (de.javasoft), which no registry serves: a neutral grey Metal theme named Plain.
package de.javasoft.plaf.synthetica;

import java.awt.Color;

/**
 * Neutral stand-in theme: grey controls and selection.
 */
public class SyntheticaPlainLookAndFeel extends SyntheticaStandInLookAndFeel {
  public SyntheticaPlainLookAndFeel() {
    super("Plain",
        new Color(102, 102, 102), new Color(153, 153, 153), new Color(204, 204, 204),
        new Color(122, 122, 122), new Color(184, 184, 184), new Color(228, 228, 228),
        Color.BLACK, Color.WHITE);
  }
}
