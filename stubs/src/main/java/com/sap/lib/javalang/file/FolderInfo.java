/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: a folder that was read, holding the jars in it.
 */
package com.sap.lib.javalang.file;

public class FolderInfo extends FileInfo {

  private FileInfo[] files;

  public FolderInfo(String name, FileInfo[] _files) {
    super(name);
    files = _files;
  }

  public FileInfo[] getFiles() {
    return files;
  }
}
