package com.st.configurator.exchange;

/**
 * A file put in the pack: where it is taken from and where it goes.
 */
public class UiPackFile {

  private final String sourceName;

  private final String destinationName;

  public UiPackFile(String sourceName, String destinationName) {
    // FilesManager writes these as "source::destination" in the untracked list.
    this.sourceName = sourceName;
    this.destinationName = destinationName;
  }

  public String getSourceName() {
    return sourceName;
  }

  public String getDestinationName() {
    return destinationName;
  }
}
