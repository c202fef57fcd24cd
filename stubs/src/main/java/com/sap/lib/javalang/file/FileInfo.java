/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: one jar that was read, with its classes.
 */
package com.sap.lib.javalang.file;

import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ClassInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileInfo {

  private String name;

  private List<ClassInfo> classes = new ArrayList<ClassInfo>();

  public FileInfo(String _name) {
    name = _name;
  }

  /**
   * The file's own name, without its folders, e.g. hello.jar.
   */
  public String getName() {
    return name;
  }

  public void addClass(ClassInfo classInfo) {
    classes.add(classInfo);
  }

  /**
   * Maps each of the given annotation type names that this file's classes carry to the records of
   * that annotation; names that no class carries are left out.
   */
  public Map<String, Collection<AnnotationRecord>> getClassLevelAnnotations(String[] annotationNames) {
    Map<String, Collection<AnnotationRecord>> result = new HashMap<String, Collection<AnnotationRecord>>();
    for (String annotationName : annotationNames) {
      for (ClassInfo classInfo : classes) {
        AnnotationRecord annotation = classInfo.getAnnotation(annotationName);
        if (annotation != null) {
          if (!result.containsKey(annotationName)) {
            result.put(annotationName, new ArrayList<AnnotationRecord>());
          }
          result.get(annotationName).add(annotation);
        }
      }
    }
    return result;
  }
}
