/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: the common part of a class or method read from a class file.
 */
package com.sap.lib.javalang.element;

import com.sap.lib.javalang.annotation.AnnotationRecord;

import java.util.LinkedHashMap;
import java.util.Map;

public class ElementInfo {

  private String name;

  private Map<String, AnnotationRecord> annotations = new LinkedHashMap<String, AnnotationRecord>();

  public ElementInfo(String _name) {
    name = _name;
  }

  public String getName() {
    return name;
  }

  /**
   * Annotation type name to its record, visible and invisible annotations alike.
   */
  public Map<String, AnnotationRecord> getAnnotations() {
    return annotations;
  }

  public AnnotationRecord getAnnotation(String annotationName) {
    return annotations.get(annotationName);
  }
}
