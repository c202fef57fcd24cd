/*
 * Stand-in for the host's logging library (com.sap.tc.logging), which no registry serves. The
 * project only obtains a location; nothing is logged through it.
 */
package com.sap.tc.logging;

public class Location {

  private Location() {
  }

  public static Location getLocation(Class<?> owner) {
    return new Location();
  }
}
