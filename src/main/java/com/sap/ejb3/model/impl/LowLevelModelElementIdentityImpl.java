/*
 * Identifies a model element nested below an application, jar, bean, business interface or another
 * such element, and records which of those enclosing identities it sits under. The constructor
 * picks one init overload by the parent's runtime type. Each overload stores the parent and
 * derives the bean, business interface, jar and application identities, leaving the levels above
 * the parent's level null. Equality, hashing and toString combine the unique name, the parent
 * identity and an ordered list of wrapped identities that callers append after construction.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.ApplicationIdentity;
import com.sap.ejb3.model.BeanIdentity;
import com.sap.ejb3.model.BusinessInterfaceIdentity;
import com.sap.ejb3.model.JarIdentity;
import com.sap.ejb3.model.LowLevelModelElementIdentity;
import com.sap.ejb3.model.ModelElementIdentity;

import java.util.ArrayList;
import java.util.List;

public class LowLevelModelElementIdentityImpl extends ModelElementIdentityImpl implements LowLevelModelElementIdentity {

  private static final long serialVersionUID = -254883917601536583L;

  /**
   * Enclosing identities are derived once, in init; each is null when the parent lies above that
   * level, e.g. a jar parent leaves bean and business interface null.
   */
  private ApplicationIdentity applicationIdentity;
  private JarIdentity jarIdentity;
  private BeanIdentity beanIdentity;
  private BusinessInterfaceIdentity businessInterfaceIdentity;

  /**
   * Set only when the parent is itself a low-level identity, otherwise null, while
   * parentElementIdentity holds the parent for every recognised parent kind.
   */
  private LowLevelModelElementIdentity lowLevelParentElementIdentity;
  private ModelElementIdentity parentElementIdentity;
  /**
   * Filled through addWrappedIdentity; list order counts for equals and toString but not for
   * hashCode, which sums the element hashes.
   */
  private List wrappedIdentities = new ArrayList();

  public LowLevelModelElementIdentityImpl(ModelElementIdentity _parentElementIdentity, String _elementUniqueName) {
    // The superclass keeps its own parent reference and asserts it non-null, so the parent must be
    // a ModelElementIdentityImpl or this cast throws ClassCastException.
    super((ModelElementIdentityImpl) _parentElementIdentity, _elementUniqueName);
    assert _elementUniqueName != null : "_elementUniqueName == null";
    // The low-level check comes first, so a parent that also implements one of the other
    // interfaces is handled as low-level; with assertions disabled an unrecognised parent leaves
    // every derived field null.
    if (_parentElementIdentity instanceof LowLevelModelElementIdentity) {
      init((LowLevelModelElementIdentity) _parentElementIdentity, _elementUniqueName);
    } else if (_parentElementIdentity instanceof BeanIdentity) {
      init((BeanIdentity) _parentElementIdentity, _elementUniqueName);
    } else if (_parentElementIdentity instanceof BusinessInterfaceIdentity) {
      init((BusinessInterfaceIdentity) _parentElementIdentity, _elementUniqueName);
    } else if (_parentElementIdentity instanceof JarIdentity) {
      init((JarIdentity) _parentElementIdentity, _elementUniqueName);
    } else if (_parentElementIdentity instanceof ApplicationIdentity) {
      init((ApplicationIdentity) _parentElementIdentity, _elementUniqueName);
    } else {
      assert false : "Identity class " + _parentElementIdentity.getClass() + " is not recognized.";
    }
  }

  /**
   * Copies bean, business interface, jar and application from the parent.
   */
  void init(LowLevelModelElementIdentity _parentElementIdentity, String _elementUniqueName) {
    assert _parentElementIdentity != null : "_parentElementIdentity == null";
    assert _elementUniqueName != null : "_elementUniqueName == null";

    parentElementIdentity = _parentElementIdentity;
    lowLevelParentElementIdentity = _parentElementIdentity;
    beanIdentity = lowLevelParentElementIdentity.getBeanIdentity();
    // The getter is called only through this concrete class, so a parent that implements
    // LowLevelModelElementIdentity some other way yields a null business interface.
    businessInterfaceIdentity = _parentElementIdentity instanceof LowLevelModelElementIdentityImpl
        ? ((LowLevelModelElementIdentityImpl) _parentElementIdentity).getBusinessInterfaceIdentity() : null;
    jarIdentity = lowLevelParentElementIdentity.getJarIdentity();
    applicationIdentity = lowLevelParentElementIdentity.getApplicationIdentity();
  }

  /**
   * Bean parent: jar and application are derived through the bean's jar, and no business interface
   * is recorded.
   */
  void init(BeanIdentity _beanIdentity, String _elementUniqueName) {
    assert _beanIdentity != null : "_beanIdentity == null";
    assert _elementUniqueName != null : "_elementUniqueName == null";

    parentElementIdentity = _beanIdentity;
    lowLevelParentElementIdentity = null;

    beanIdentity = _beanIdentity;
    businessInterfaceIdentity = null;
    jarIdentity = beanIdentity.getJarIdentity();
    applicationIdentity = jarIdentity.getApplicationIdentity();
  }

  /**
   * Business interface parent: the chain runs interface, then its bean, then the bean's jar, then
   * the jar's application, so each step needs the previous result non-null.
   */
  void init(BusinessInterfaceIdentity _businessInterfaceIdentity, String _elementUniqueName) {
    assert _businessInterfaceIdentity != null : "_businessInterfaceIdentity == null";
    assert _elementUniqueName != null : "_elementUniqueName == null";

    parentElementIdentity = _businessInterfaceIdentity;
    lowLevelParentElementIdentity = null;

    businessInterfaceIdentity = _businessInterfaceIdentity;
    beanIdentity = businessInterfaceIdentity.getBeanIdentity();
    jarIdentity = beanIdentity.getJarIdentity();
    applicationIdentity = jarIdentity.getApplicationIdentity();
  }

  /**
   * Jar parent: only the jar and its application are set.
   */
  void init(JarIdentity _jarIdentity, String _elementUniqueName) {
    assert _jarIdentity != null : "_jarIdentity == _jarIdentity";
    assert _elementUniqueName != null : "_elementUniqueName == null";

    parentElementIdentity = _jarIdentity;
    lowLevelParentElementIdentity = null;

    beanIdentity = null;
    businessInterfaceIdentity = null;
    jarIdentity = _jarIdentity;
    applicationIdentity = jarIdentity.getApplicationIdentity();
  }

  /**
   * Application parent: only the application is set.
   */
  void init(ApplicationIdentity _applicationIdentity, String _elementUniqueName) {
    assert _applicationIdentity != null : "_applicationIdentity == null";
    assert _elementUniqueName != null : "_elementUniqueName == null";

    parentElementIdentity = _applicationIdentity;
    lowLevelParentElementIdentity = null;

    beanIdentity = null;
    businessInterfaceIdentity = null;
    jarIdentity = null;
    applicationIdentity = _applicationIdentity;
  }

  public BeanIdentity getBeanIdentity() {
    return beanIdentity;
  }

  public JarIdentity getJarIdentity() {
    return jarIdentity;
  }

  public ApplicationIdentity getApplicationIdentity() {
    return applicationIdentity;
  }

  public ModelElementIdentity getParentElementIdentity() {
    return parentElementIdentity;
  }

  public BusinessInterfaceIdentity getBusinessInterfaceIdentity() {
    return businessInterfaceIdentity;
  }

  /**
   * Builds a path from the parent's string and this element's part; e.g. a parent printing "App",
   * name "m" and wrapped ids printing "a" and "b" give "App*m*a*b".
   */
  public String toString() {
    return getParentElementIdentity() + getMyName();
  }

  String getMyName() {
    return "*" + getElementUniqueName() + wrappedIdentitiesToString();
  }

  private String wrappedIdentitiesToString() {
    String result = "";
    int size = wrappedIdentities.size();
    for (int i = 0; i < size; i++) {
      Object id = wrappedIdentities.get(i);
      result += "*" + id.toString();
    }
    return result;
  }

  /**
   * Equal only to another LowLevelModelElementIdentityImpl with the same name, an equal parent,
   * and equal wrapped identities compared position by position.
   */
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof LowLevelModelElementIdentityImpl) {
      LowLevelModelElementIdentityImpl other = (LowLevelModelElementIdentityImpl) obj;
      result = getElementUniqueName().equals(other.getElementUniqueName()) && getParentElementIdentity().equals(other.getParentElementIdentity()) && checkWrappedIdentities(getWrappedIdentities(), other.getWrappedIdentities());
    }
    return result;
  }

  /**
   * Lists of different lengths differ at once; otherwise the first unequal pair at the same index
   * decides, so [a, b] and [b, a] are unequal.
   */
  private boolean checkWrappedIdentities(List wrappedIdentities1, List wrappedIdentities2) {
    if (wrappedIdentities1.size() != wrappedIdentities2.size()) {
      return false;
    }

    for (int i = 0; i < wrappedIdentities1.size(); i++) {
      Object id1 = wrappedIdentities1.get(i);
      Object id2 = wrappedIdentities2.get(i);

      if (!id1.equals(id2)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Sum of the parent, name and wrapped hashes; equal objects give equal sums, and because
   * addition ignores order, [a, b] and [b, a] give the same hash while comparing unequal.
   */
  public int hashCode() {
    return parentElementIdentity.hashCode() + getElementUniqueName().hashCode() + getWrappedIdentitiesHashCode();
  }

  private int getWrappedIdentitiesHashCode() {
    int result = 0;
    int size = wrappedIdentities.size();
    for (int i = 0; i < size; i++) {
      Object id = wrappedIdentities.get(i);
      result += id.hashCode();
    }
    return result;
  }

  /**
   * This list feeds equals and hashCode, so adding an entry after the identity is stored in a
   * hashed collection changes its hash and makes it unfindable there.
   */
  public void addWrappedIdentity(ModelElementIdentity wrappedIdentity) {
    wrappedIdentities.add(wrappedIdentity);
  }

  private List getWrappedIdentities() {
    return wrappedIdentities;
  }

}
