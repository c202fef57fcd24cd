/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: where classes that are in none of the read files come from.
 */
package com.sap.lib.javalang.tool;

public interface ClassFinder {

  /**
   * The bytes of the class file of the named class, or null when there is none.
   */
  public byte[] findClassBytes(String className);
}
