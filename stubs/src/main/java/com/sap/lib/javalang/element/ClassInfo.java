/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: a class or interface read from a class file.
 */
package com.sap.lib.javalang.element;

import com.sap.lib.javalang.tool.ReadResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassInfo extends ElementInfo {

  private String superclassName;

  private String[] interfaceNames;

  private List<MethodInfo> methods = new ArrayList<MethodInfo>();

  /** Where the implemented interfaces are looked up. */
  private ReadResult readResult;

  public ClassInfo(String name, String _superclassName, String[] _interfaceNames, ReadResult _readResult) {
    super(name);
    superclassName = _superclassName;
    interfaceNames = _interfaceNames;
    readResult = _readResult;
  }

  /**
   * Null for java.lang.Object and for interfaces read from a class file without a superclass.
   */
  public String getSuperclassName() {
    return superclassName;
  }

  /**
   * Each directly implemented interface name to its ClassInfo, or to null where it can't be found.
   */
  public Map<String, ClassInfo> getInterfaces() {
    Map<String, ClassInfo> result = new LinkedHashMap<String, ClassInfo>();
    for (String interfaceName : interfaceNames) {
      result.put(interfaceName, readResult.getClass(interfaceName));
    }
    return result;
  }

  /**
   * The declared methods, without constructors, initializers and synthetic methods.
   */
  public MethodInfo[] getMethods() {
    return methods.toArray(new MethodInfo[methods.size()]);
  }

  public void addMethod(MethodInfo method) {
    methods.add(method);
  }

  public MethodInfo[] getMethodStartingWith(String prefix) {
    List<MethodInfo> result = new ArrayList<MethodInfo>();
    for (MethodInfo method : methods) {
      if (method.getName().startsWith(prefix)) {
        result.add(method);
      }
    }
    return result.toArray(new MethodInfo[result.size()]);
  }
}
