/*
 * Fills a bean model element from its session or message-driven element of ejb-jar.xml. It first
 * sets the bean class, taking it from the annotated model of the same module when ejb-class is
 * absent. It then checks the EJB 2.1 home and component views and builds them. Each view interface
 * goes through processOldStyleInterface, which runs a BusinessInterfaceBuilder and adds that
 * builder's warnings to the caller's list. SessionBeanBuilder calls this import first and then
 * adds its own elements.
 */
package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.EJBVersion;
import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.BeanWithInterfacesImpl;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds model element representations of beans implementing interfaces (e.g. session or MDB) from 
 * OPTIONAL XML data and defaults held in corresponding annotations of those bean classes. 
 * 
 * This builder processes XML data from session-bean or message-driven-bean elements of ejb-jar.xml.  
 */
class BeanWithInterfacesBuilder extends ModelElementXMLBuilder {
  
  BeanWithInterfacesBuilder(ModelElement builtElement, Element _xmlElement) {
    super(builtElement, _xmlElement);
  }
  
  /**
   * Casts the element given to the constructor, so that element must be a BeanWithInterfacesImpl
   * or a subclass of it such as SessionBeanImpl.
   */
  BeanWithInterfacesImpl getBeanWithInterfacesImpl(){
    return (BeanWithInterfacesImpl)getBuiltModelElement(); 
  }
  
  @Override
  void importMetadataFromEJBJarXml(Element beanElement, List warnings)  throws ModelException {
    
    //modify bean-class
    String _beanClass = XmlUtils.getTextContent(XmlUtils.getOptionalSingleChild(beanElement, "ejb-class"));    
    getBeanWithInterfacesImpl().setBeanClass(_beanClass);
    //if there is no class in xml, get it from annotations
    if(_beanClass == null){
        // If ejb-class is missing, the bean of the same name in the annotated module supplies its
        // class, so a bean declared in XML without ejb-class still gets a class.
        BeanImpl annBean = getBeanWithInterfacesImpl().getModuleImpl().
        getAnnotatedModuleImpl().getBeanImpl(getBeanWithInterfacesImpl().getBeanName());
        _beanClass = annBean.getBeanClass();
        getBeanWithInterfacesImpl().setBeanClass(_beanClass);
    }
    
    //check if 2.1 view of the bean is consistent
    Element localHomeElement = XmlUtils.getOptionalSingleChild(beanElement, "local-home");
    Element remoteHomeElement = XmlUtils.getOptionalSingleChild(beanElement, "home");
    
    Element local21Element = XmlUtils.getOptionalSingleChild(beanElement, "local");
    Element remote21Element = XmlUtils.getOptionalSingleChild(beanElement, "remote");
    
    // A home and its component interface must be both present or both absent. For example,
    // local-home given without local gives false XOR true, which is true, so the method throws.
    if( (localHomeElement == null) ^ (local21Element == null) ){
      throw new ModelException("Local 2.1 view of bean " + getBeanWithInterfacesImpl().getBeanIdentity() + " is not consistent"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if( (remoteHomeElement == null) ^ (remote21Element == null) ){
      throw new ModelException("Remote 2.1 view of bean " + getBeanWithInterfacesImpl().getBeanIdentity() + " is not consistent"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // After the two checks, a present component element means its home is present too, so one flag
    // per view is enough.
    boolean hasRemoteView = remote21Element != null;
    boolean hasLocalView = local21Element != null;
    
    //process remote 2.1 view
    if(hasRemoteView){
      // Only the component interface gets the 2.1 version mark; the home is stored as it was
      // built.
      getBeanWithInterfacesImpl().setHome(processOldStyleInterface(remoteHomeElement, warnings));
      BusinessInterfaceImpl remote21 = processOldStyleInterface(remote21Element, warnings);
      remote21.setEJBVersion(EJBVersion.version_2_1_or_lower);
      getBeanWithInterfacesImpl().setRemote(remote21);
    }
    //process local 2.1 view
    if(hasLocalView){
      getBeanWithInterfacesImpl().setLocalHome(processOldStyleInterface(localHomeElement, warnings));
      BusinessInterfaceImpl local21 = processOldStyleInterface(local21Element, warnings);
      // Marks the component interface as local; the remote view above gets no such call.
      local21.setLocal();
      local21.setEJBVersion(EJBVersion.version_2_1_or_lower);
      getBeanWithInterfacesImpl().setLocal(local21);
    }
    
  }

  /**
   * Creates an interface named by the element's text with this bean as its parent. It then fills
   * the interface's methods through BusinessInterfaceBuilder and merges that builder's warnings
   * into the given list.
   */
  private BusinessInterfaceImpl processOldStyleInterface(Element interfaceElement, List warnings) throws ModelException{
    String oldStyleInterfaceName = XmlUtils.getTextContent(interfaceElement);
    BusinessInterface oldStyleInterface = 
      new BusinessInterfaceImpl(getBeanWithInterfacesImpl(), oldStyleInterfaceName);
    
    BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(oldStyleInterface, interfaceElement);
    warnings.addAll(biBuilder.process());
    
    return biBuilder.getBusinessInterfaceImpl();
  }
  
}
