// Stand-in for the maker's framework (daltevex): toggles a frame between full screen and windowed.
package com.daltevex.application.document.swing;

import com.daltevex.common.command.ToggleUICommand;

import java.awt.GraphicsDevice;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Shows a frame full screen on its screen, or back in a window.
 */
public class FullScreenCommand implements ToggleUICommand {
  private final JFrame frame;

  public FullScreenCommand(JFrame frame) {
    this.frame = frame;
  }

  private GraphicsDevice getDevice() {
    return frame.getGraphicsConfiguration().getDevice();
  }

  @Override
  public String getName() {
    return "Full Screen";
  }

  @Override
  public KeyStroke getAccelerator() {
    return KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
  }

  @Override
  public boolean isSelected() {
    return getDevice().getFullScreenWindow() == frame;
  }

  @Override
  public void execute(Object source) {
    getDevice().setFullScreenWindow(isSelected() ? null : frame);
    frame.validate();
  }
}
