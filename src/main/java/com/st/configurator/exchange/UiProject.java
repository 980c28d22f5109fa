/*
 * Holds one project's settings as plain fields with setters and getters: name, path, an icube
 * path, general attributes, a pack file and a compliance flag. toString prints the name and path,
 * plus the pack file path when one is set.
 */
package com.st.configurator.exchange;

import java.io.File;

public class UiProject {

  private String projectName;
  
  private String projectPath;
  
  private String icubePath;

  private UiGeneralAttributes uiGeneralAttributes;

  /**
   * May stay null; toString checks for that before calling getPath.
   */
  private File packFile;
  
  /**
   * Stays false until setCubeRulesCompliant is called.
   */
  private boolean cubeRulesCompliant;
  
  /**
   * icubePath, uiGeneralAttributes and packFile are not set here and start as null.
   */
  public UiProject() {
    projectName = "";
    projectPath = "";
    cubeRulesCompliant = false;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public void setProjectPath(String projectPath) {
    this.projectPath = projectPath;
  }
  
  public void setIcubePath(String icubePath) {
    this.icubePath = icubePath;
  }

  public void setUiGeneralAttributes(UiGeneralAttributes uiGeneralAttributes) {
    this.uiGeneralAttributes = uiGeneralAttributes;
  }

  public void setPackFile(File packFile) {
    this.packFile = packFile;
  }
  
  public void setCubeRulesCompliant(boolean cubeRulesCompliant) {
    this.cubeRulesCompliant = cubeRulesCompliant;
  }

  public boolean isCubeRulesCompliant() { return cubeRulesCompliant;}

  public String getProjectName() {
    return projectName;
  }

  public String getProjectPath() {
    return projectPath;
  }

  public UiGeneralAttributes getUiGeneralAttributes() {
    return uiGeneralAttributes;
  }

  public File getPackFile() {
    return packFile;
  }

  @Override
  public String toString() {
    // The null branch prints the label pdscFile with the word null and uses a header ending in ##,
    // unlike the other branch.
    if (packFile != null) {
      return "\n## UIProject" + "\nprojectName  : " + projectName + "\nprojectPath  : " + projectPath + "\npackFile     : "
          + packFile.getPath() + "\n## END UIProject";
    } else {
      return "\n## UIProject ##" + "\nprojectName  : " + projectName + "\nprojectPath  : " + projectPath + "\npdscFile     : "
          + "null " + "\n## END UIProject";
    }
  }

}
