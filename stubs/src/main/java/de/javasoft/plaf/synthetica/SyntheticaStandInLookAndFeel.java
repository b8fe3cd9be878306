// Stand-in for the commercial Synthetica look and feel (de.javasoft), which no registry serves: the shared base of the plain Metal themes.
package de.javasoft.plaf.synthetica;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A plain Metal look and feel with its own name and colours, standing in for a Synthetica theme.
 * Its fonts are plain and scaled by the UIManager value "Synthetica.scaleFactor" (a percentage,
 * set by the --uiscaling option).
 */
public abstract class SyntheticaStandInLookAndFeel extends MetalLookAndFeel {
  /**
   * Builds a new Metal theme on every getDefaults call and installs it through MetalLookAndFeel's
   * static setCurrentTheme, so the theme stays in place for any Metal look and feel set
   * afterwards. The theme hands out the eight constructor colours in order and Metal's fonts
   * scaled once at construction (a factor of 150 gives 1.5; a missing or non-number value gives
   * 1), with the window title font keeping its style.
   */
  private final String name;
  private final Color[] colors;

  /**
   * @param colors primary 1-3, secondary 1-3, then the text (black) and window (white) colours.
   */
  protected SyntheticaStandInLookAndFeel(String name, Color... colors) {
    this.name = name;
    this.colors = colors;
  }

  @Override
  public String getName() {
    return "Synthetica " + name;
  }

  @Override
  public String getID() {
    return "Synthetica" + name;
  }

  @Override
  public String getDescription() {
    return "Metal stand-in for the Synthetica " + name + " theme";
  }

  @Override
  public UIDefaults getDefaults() {
    Object scale = UIManager.get("Synthetica.scaleFactor");
    setCurrentTheme(new Theme(scale instanceof Number ? ((Number) scale).floatValue() / 100f : 1f));
    return super.getDefaults();
  }

  private class Theme extends DefaultMetalTheme {
    private final FontUIResource controlFont;
    private final FontUIResource systemFont;
    private final FontUIResource userFont;
    private final FontUIResource menuFont;
    private final FontUIResource titleFont;
    private final FontUIResource subFont;

    Theme(float scale) {
      controlFont = plain(super.getControlTextFont(), scale);
      systemFont = plain(super.getSystemTextFont(), scale);
      userFont = plain(super.getUserTextFont(), scale);
      menuFont = plain(super.getMenuTextFont(), scale);
      titleFont = new FontUIResource(super.getWindowTitleFont().deriveFont(super.getWindowTitleFont().getSize2D() * scale));
      subFont = plain(super.getSubTextFont(), scale);
    }

    private FontUIResource plain(FontUIResource font, float scale) {
      return new FontUIResource(font.deriveFont(Font.PLAIN, font.getSize2D() * scale));
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    protected ColorUIResource getPrimary1() {
      return new ColorUIResource(colors[0]);
    }

    @Override
    protected ColorUIResource getPrimary2() {
      return new ColorUIResource(colors[1]);
    }

    @Override
    protected ColorUIResource getPrimary3() {
      return new ColorUIResource(colors[2]);
    }

    @Override
    protected ColorUIResource getSecondary1() {
      return new ColorUIResource(colors[3]);
    }

    @Override
    protected ColorUIResource getSecondary2() {
      return new ColorUIResource(colors[4]);
    }

    @Override
    protected ColorUIResource getSecondary3() {
      return new ColorUIResource(colors[5]);
    }

    @Override
    protected ColorUIResource getBlack() {
      return new ColorUIResource(colors[6]);
    }

    @Override
    protected ColorUIResource getWhite() {
      return new ColorUIResource(colors[7]);
    }

    @Override
    public FontUIResource getControlTextFont() {
      return controlFont;
    }

    @Override
    public FontUIResource getSystemTextFont() {
      return systemFont;
    }

    @Override
    public FontUIResource getUserTextFont() {
      return userFont;
    }

    @Override
    public FontUIResource getMenuTextFont() {
      return menuFont;
    }

    @Override
    public FontUIResource getWindowTitleFont() {
      return titleFont;
    }

    @Override
    public FontUIResource getSubTextFont() {
      return subFont;
    }
  }
}
