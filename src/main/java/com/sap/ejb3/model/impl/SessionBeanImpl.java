/*
 * Session bean model element holding its local and remote business interfaces in replaceable sets,
 * plus an optional service endpoint interface. Callers read unmodifiable views of the sets, while
 * the holder getters and setters give direct access to the sets, so a whole set can be swapped.
 * The endpoint getter throws MissingOptionalDataException when no endpoint has been set.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;

import java.util.Collections;
import java.util.Set;

public class SessionBeanImpl extends BeanWithInterfacesImpl implements SessionBean {

  /**
   * Created without warning storage, so setWarningStorage must be called on them before a
   * duplicate model element reaches the replacing add.
   */
  private ReplaceableHashedSet businessLocal = new ReplaceableHashedSet();
  private ReplaceableHashedSet businessRemote = new ReplaceableHashedSet();
  private BusinessInterface serviceEndpointInterface;

  public SessionBeanImpl(Module _parent, String beanName) {
    super(_parent, beanName);
  }

  /**
   * The view wraps the set object current at call time, so a view taken before
   * setBusinessLocalHolder keeps showing the old set.
   */
  public Set<BusinessInterface> getBusinessLocal() {
    return Collections.unmodifiableSet(businessLocal.getSet());
  }

  public Set<BusinessInterface> getBusinessRemote() {
    return Collections.unmodifiableSet(businessRemote.getSet());
  }

  public ReplaceableHashedSet getBusinessLocalHolder() {
    return businessLocal;
  }

  public void setBusinessLocalHolder(ReplaceableHashedSet _businessLocal) {
    businessLocal = _businessLocal;
  }

  public ReplaceableHashedSet getBusinessRemoteHolder() {
    return businessRemote;
  }

  public void setBusinessRemoteHolder(ReplaceableHashedSet _businessRemote) {
    businessRemote = _businessRemote;
  }

  public void setServiceEndpoint(BusinessInterface _serviceEndpointInterface) {
    serviceEndpointInterface = _serviceEndpointInterface;
  }

  public BusinessInterface getServiceEndpoint() throws MissingOptionalDataException {
    if (serviceEndpointInterface == null) {
      throw new MissingOptionalDataException("Webservice endpoint interface does not exist.");
    }
    return serviceEndpointInterface;
  }

  public void addBusinessLocal(BusinessInterface businessInterface) {
    businessLocal.add(businessInterface);
  }

  public void addBusinessRemote(BusinessInterface businessInterface) {
    businessRemote.add(businessInterface);
  }
}
