/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: a file that could not be read.
 */
package com.sap.lib.javalang.tool.exception;

public class ReadingException extends Exception {

  public ReadingException(String message, Throwable cause) {
    super(message, cause);
  }
}
