/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: a method read from a class file.
 */
package com.sap.lib.javalang.element;

/**
 * Parameter and return types are Java type names, e.g. int, java.lang.String[] or void.
 */
public class MethodInfo extends ElementInfo {

  private String[] parameters;

  private String returnType;

  public MethodInfo(String name, String[] _parameters, String _returnType) {
    super(name);
    parameters = _parameters;
    returnType = _returnType;
  }

  public String[] getParameters() {
    return parameters;
  }

  public String getReturnType() {
    return returnType;
  }
}
