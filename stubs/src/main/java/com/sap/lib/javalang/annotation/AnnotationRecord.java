/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: an annotation as read from a class file by ASM.
 */
package com.sap.lib.javalang.annotation;

import com.sap.lib.javalang.element.ElementInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One annotation on a class or method, with the member values that the class file holds.
 */
public class AnnotationRecord {

  /**
   * A member value: a String, a boxed primitive, a class name, an enum constant name, or a Member[]
   * for an array.
   */
  public static class Member {
    private Object value;

    public Member(Object _value) {
      value = _value;
    }

    public Object getMemberValue() {
      return value;
    }

    public String getStringValue() {
      return String.valueOf(value);
    }

    public Member[] getMemberArrayValue() {
      return (Member[]) value;
    }

    /**
     * A class file holds only the values written in the source, so a value read from it is never
     * a default.
     */
    public boolean isValueDefaulted() {
      return false;
    }
  }

  /**
   * A member of the annotation itself, as opposed to an element of an array member.
   */
  public static class NamedMember extends Member {
    public NamedMember(Object _value) {
      super(_value);
    }
  }

  private ElementInfo owner;

  private Map<String, NamedMember> members = new HashMap<String, NamedMember>();

  public AnnotationRecord(ElementInfo _owner) {
    owner = _owner;
  }

  public ElementInfo getOwner() {
    return owner;
  }

  /**
   * Null when the class file has no value for that member.
   */
  public NamedMember getMember(String name) {
    return members.get(name);
  }

  public void setMember(String name, NamedMember member) {
    members.put(name, member);
  }
}
