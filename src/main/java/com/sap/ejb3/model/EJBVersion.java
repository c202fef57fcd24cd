/*
 * Specification level of an interface: 3.0, or 2.1 and earlier.
 */
package com.sap.ejb3.model;

public enum EJBVersion {
  version_3_0, version_2_1_or_lower
}
