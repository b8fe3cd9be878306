// Stand-in for the maker's framework (daltevex): the MelriRo survey file type (.msv).
package com.daltevex.common.file;

/**
 * MelriRo survey files: a GZIP-compressed, Java-serialised survey model ending in ".msv".
 */
public class MelriRoFileType implements FileType {
  private static final MelriRoFileType INSTANCE = new MelriRoFileType();

  private MelriRoFileType() {
  }

  public static MelriRoFileType getInstance() {
    return INSTANCE;
  }

  @Override
  public String getDescription() {
    return "MelriRo Survey (*.msv)";
  }

  @Override
  public String[] getExtensions() {
    return new String[]{"msv"};
  }
}
