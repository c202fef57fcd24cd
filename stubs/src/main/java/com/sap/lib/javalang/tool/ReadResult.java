/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: the files read and the classes found in them.
 */
package com.sap.lib.javalang.tool;

import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.file.FileInfo;

import java.util.HashMap;
import java.util.Map;

public class ReadResult {

  private Map<String, ClassInfo> classes = new HashMap<String, ClassInfo>();

  private ClassFinder classFinder;

  private FileInfo[] processedFiles;

  ReadResult(ClassFinder _classFinder) {
    classFinder = _classFinder;
  }

  /**
   * A FileInfo for each file read, in the order given to the reader.
   */
  public FileInfo[] getProcessedFiles() {
    return processedFiles;
  }

  void setProcessedFiles(FileInfo[] _processedFiles) {
    processedFiles = _processedFiles;
  }

  /**
   * The first class read under a name stays.
   */
  ClassInfo addClass(ClassInfo classInfo) {
    if (!classes.containsKey(classInfo.getName())) {
      classes.put(classInfo.getName(), classInfo);
    }
    return classInfo;
  }

  /**
   * The class from the files read, else from the class finder if one was set, else null.
   */
  public ClassInfo getClass(String className) {
    if (className == null) {
      return null;
    }
    ClassInfo result = classes.get(className);
    if (result == null && classFinder != null) {
      byte[] classBytes = classFinder.findClassBytes(className);
      if (classBytes != null) {
        result = addClass(ClassFileParser.parse(classBytes, this));
      }
    }
    return result;
  }
}
