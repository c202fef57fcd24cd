package com.sap.ejb3.model;

/**
 * Bean element of the EJB model. All beans implement this interface.
 *
 */
public interface Bean extends ModelElement {

  public Module getModule();

  public BeanIdentity getBeanIdentity();

  public String getBeanName();

  public String getBeanClass();

  /**
   * Both lookups throw MissingOptionalDataException when that optional value is not defined for
   * the bean.
   */
  public String getAbsoluteJNDIBeanName() throws MissingOptionalDataException;

  public String getMappedName() throws MissingOptionalDataException;
}
