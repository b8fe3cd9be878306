// Stand-in for the maker's framework (daltevex): the framework's file chooser.
package com.daltevex.util.swing;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The framework's file chooser; a plain JFileChooser.
 */
public class MFileChooser extends JFileChooser {
  public MFileChooser(File currentDirectory) {
    super(currentDirectory);
  }
}
