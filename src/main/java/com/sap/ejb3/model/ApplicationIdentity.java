package com.sap.ejb3.model;

/**
 * Identity interface of {@link ApplicationElement}.
 */
public interface ApplicationIdentity extends ModelElementIdentity {
  /**
   * Application name shared by every jar identity built in one createModules call.
   */
  public String getApplicationName();
}
