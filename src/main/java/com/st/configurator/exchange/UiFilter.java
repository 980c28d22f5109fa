package com.st.configurator.exchange;

import java.util.List;

/**
 * A filter of a UI platform setting: its id, the IP and mode it selects with a comment, and the
 * files it brings. An empty filter selects nothing and brings no file.
 */
public class UiFilter {

  /**
   * A file brought by a filter.
   */
  public static class UiFile {

    private final String name;

    private final String category;

    private final String attr;

    public UiFile(String name, String category, String attr) {
      this.name = name;
      this.category = category;
      this.attr = attr;
    }

    public String getName() {
      return name;
    }

    public String getCategory() {
      return category;
    }

    public String getAttr() {
      return attr;
    }
  }

  private final int filterId;

  private final String comment;

  private final String ipName;

  private final String modeName;

  private final List<UiFile> fileList;

  public UiFilter(int filterId, String comment, String ipName, String modeName, List<UiFile> fileList) {
    this.filterId = filterId;
    this.comment = comment;
    this.ipName = ipName;
    this.modeName = modeName;
    // The list is kept, not copied, so later changes to it show in the filter.
    this.fileList = fileList;
  }

  public int getFilterId() {
    return filterId;
  }

  public String getComment() {
    return comment;
  }

  public String getIpName() {
    return ipName;
  }

  public String getModeName() {
    return modeName;
  }

  public List<UiFile> getFileList() {
    return fileList;
  }

  public boolean isEmptyFilter() {
    // Every field must be non-null, because isEmpty is called on each one. The id plays no part.
    return comment.isEmpty() && ipName.isEmpty() && modeName.isEmpty() && fileList.isEmpty();
  }

  /**
   * The filter's content, which uiFilterIsEqual compares (the id aside).
   */
  public UiFilter getUifilter() {
    // This returns the object itself, not a copy.
    return this;
  }

  /**
   * Same comment, IP, mode and files (in order, by name, category and attr).
   */
  public boolean uiFilterIsEqual(UiFilter uiFilter) {
    // The id is ignored, so filters 1 and 2 with the same content are equal. A null field on
    // either side throws.
    if (!comment.equals(uiFilter.comment) || !ipName.equals(uiFilter.ipName) || !modeName.equals(uiFilter.modeName)
        || fileList.size() != uiFilter.fileList.size()) {
      return false;
    }
    // Order matters: files [a, b] and [b, a] are not equal.
    for (int i = 0; i < fileList.size(); i++) {
      UiFile file = fileList.get(i);
      UiFile otherFile = uiFilter.fileList.get(i);
      if (!file.name.equals(otherFile.name) || !file.category.equals(otherFile.category) || !file.attr.equals(otherFile.attr)) {
        return false;
      }
    }
    return true;
  }
}
