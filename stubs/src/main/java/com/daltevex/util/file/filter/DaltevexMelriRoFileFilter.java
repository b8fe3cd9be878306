// Stand-in for the maker's framework (daltevex): the file filter of MelriRo survey files.
package com.daltevex.util.file.filter;

/**
 * Accepts MelriRo survey files (*.msv).
 */
public class DaltevexMelriRoFileFilter extends AbstractFileFilter {

  public DaltevexMelriRoFileFilter() {
    super("MelriRo survey (*.msv)", "msv");
  }
}
