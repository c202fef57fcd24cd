/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: reads the classes of jars with ASM.
 */
package com.sap.lib.javalang.tool;

import com.sap.lib.javalang.file.FileInfo;
import com.sap.lib.javalang.file.FolderInfo;
import com.sap.lib.javalang.tool.exception.ReadingException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClassInfoReader {

  private ClassFinder classFinder;

  ClassInfoReader(ClassFinder _classFinder) {
    classFinder = _classFinder;
  }

  /**
   * Reads every .class entry of each jar; a folder gives a FolderInfo holding the jars in it.
   */
  public ReadResult read(File[] files) throws ReadingException {
    ReadResult result = new ReadResult(classFinder);
    FileInfo[] processed = new FileInfo[files.length];
    for (int i = 0; i < files.length; i++) {
      processed[i] = files[i].isDirectory() ? readFolder(files[i], result) : readJar(files[i], result);
    }
    result.setProcessedFiles(processed);
    return result;
  }

  private FolderInfo readFolder(File folder, ReadResult result) throws ReadingException {
    List<FileInfo> jars = new ArrayList<FileInfo>();
    for (File file : folder.listFiles()) {
      if (file.getName().endsWith(".jar")) {
        jars.add(readJar(file, result));
      }
    }
    return new FolderInfo(folder.getName(), jars.toArray(new FileInfo[jars.size()]));
  }

  private FileInfo readJar(File jar, ReadResult result) throws ReadingException {
    FileInfo fileInfo = new FileInfo(jar.getName());
    try {
      ZipFile zip = new ZipFile(jar);
      try {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
          ZipEntry entry = entries.nextElement();
          if (entry.getName().endsWith(".class")) {
            fileInfo.addClass(result.addClass(ClassFileParser.parse(zip.getInputStream(entry).readAllBytes(), result)));
          }
        }
      } finally {
        zip.close();
      }
    } catch (IOException ioe) {
      throw new ReadingException("Cannot read the classes of " + jar.getPath() + ": " + ioe.getMessage(), ioe);
    }
    return fileInfo;
  }
}
