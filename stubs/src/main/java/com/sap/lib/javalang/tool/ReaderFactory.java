/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: creates the class-file reader.
 */
package com.sap.lib.javalang.tool;

public class ReaderFactory {

  private ClassFinder classFinder;

  public ClassInfoReader getReader() {
    return new ClassInfoReader(classFinder);
  }

  /**
   * Readers made after this call look up the classes they did not read through the finder.
   */
  public void setClassFinder(ClassFinder _classFinder) {
    classFinder = _classFinder;
  }
}
