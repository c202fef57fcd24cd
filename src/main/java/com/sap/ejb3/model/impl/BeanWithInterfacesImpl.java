package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.ComponentInterfacesProvider;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.Module;

/**
 * Holds the optional home, remote, local home and local interfaces. Each getter throws
 * MissingOptionalDataException instead of returning null, so callers find out whether one is
 * present by catching it. Passing null to a setter makes that interface absent again.
 */
public abstract class BeanWithInterfacesImpl extends BeanImpl implements
    ComponentInterfacesProvider {

  /**
   * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as the
   * fields stay compatible.
   */
  private static final long serialVersionUID = -6838686386529572233L;

  private BusinessInterface home;

  private BusinessInterface remote;

  private BusinessInterface localHome;

  private BusinessInterface local;

  BeanWithInterfacesImpl(Module _parent, String beanName) {
    super(_parent, beanName);
  }

  /**
   * Set home interface for this bean
   * 
   * @param _home -
   *          home interface
   */
  public void setHome(BusinessInterface _home) {
    home = _home;
  }

  /**
   * Implements ComponentInterfacesProvider
   * 
   * @see com.sap.ejb3.model.ComponentInterfacesProvider#getHome()
   */
  public BusinessInterface getHome() throws MissingOptionalDataException {
    // Absent and never-set look the same: both raise the exception.
    if (home == null) {
      throw new MissingOptionalDataException("Home is null");
    }
    return home;
  }

  /**
   * Set remote interface for this bean
   * 
   * @param _remote
   *          remote interface
   */
  public void setRemote(BusinessInterface _remote) {
    remote = _remote;
  }

  /**
   * Implements ComponentInterfacesProvider
   * 
   * @see com.sap.ejb3.model.ComponentInterfacesProvider#getRemote()
   */
  public BusinessInterface getRemote() throws MissingOptionalDataException {
    if (remote == null) {
      throw new MissingOptionalDataException("Remote is null");
    }
    return remote;
  }

  /**
   * Set local home interface for this bean
   * 
   * @param _localHome -
   *          local home
   */
  public void setLocalHome(BusinessInterface _localHome) {
    localHome = _localHome;
  }

  /**
   * Implements ComponentInterfacesProvider
   * 
   * @see com.sap.ejb3.model.ComponentInterfacesProvider#getLocalHome()
   */
  public BusinessInterface getLocalHome() throws MissingOptionalDataException {
    if (localHome == null) {
      throw new MissingOptionalDataException("LocalHome is null");
    }
    return localHome;
  }

  /**
   * Set local interface for this bean
   * 
   * @param _local
   *          local interface
   */
  public void setLocal(BusinessInterface _local) {
    local = _local;
  }

  /**
   * Implements ComponentInterfacesProvider
   * 
   * @see com.sap.ejb3.model.ComponentInterfacesProvider#getLocal()
   */
  public BusinessInterface getLocal() throws MissingOptionalDataException {
    if (local == null) {
      throw new MissingOptionalDataException("Local is null");
    }
    return local;
  }
}
