/*
 * Merges one bean's deployment-descriptor metadata with its annotation metadata and writes the
 * result into the deployment-descriptor bean, which the base class returns as the merge result.
 * process sets the bean class, then the business interfaces, then the web service endpoint. At
 * each step the descriptor value wins, and annotation values only fill gaps. A bean that is a
 * session bean in one source but not in the other is rejected with a ModelException.
 */
package com.sap.ejb3.model.builders.mergers;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.SessionBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Merges bean metadata from the deployment descriptor with the metadata from the annotations.
 */
public class BeanMerger extends ModelElementMerger
{
  
  public BeanMerger(BeanImpl _xmlBeanImpl,
      BeanImpl _annotationBeanImpl)
  {
    super(_xmlBeanImpl, _annotationBeanImpl);
  }
  
  /**
   * The accessors narrow the base class's stored elements; getMergedBean returns the same object
   * as getXMLBeanImpl, so every setter below changes the descriptor bean in place.
   */
  BeanImpl getXMLBeanImpl() {
    return (BeanImpl)getXMLModelElementImpl();
  }
  
  BeanImpl getAnnotationBeanImpl() {
    return (BeanImpl)getAnnotationModelElementImpl();
  }

  BeanImpl getMergedBean()
  {
    return (BeanImpl)getMergeResult();
  }
  
  @Override
  public List<String> process() throws ModelException
  {
    List<String> warnings = new ArrayList<String>();
    // The annotation's bean class is used only when the descriptor gives none (null).
    String beanClass = getXMLBeanImpl().getBeanClass();
    if(beanClass == null)
      beanClass = getAnnotationBeanImpl().getBeanClass();
    getMergedBean().setBeanClass(beanClass);
    
    // mergeInterfaces runs first, so a session/non-session mismatch throws before the web service
    // step casts both beans to SessionBeanImpl.
    mergeInterfaces(warnings);
    mergeWebServices(warnings);
    return warnings;
  }

  /**
   * Merging of web service information from the annotations and/or deployment descriptor.
   * 
   * @param warnings This is the list of warnings notifying illegal data combinations.
   */
  private void mergeWebServices(List<String> warnings)
  {
    // If the descriptor has no endpoint, its getter throws MissingOptionalDataException and the
    // annotation's endpoint is tried; if that is missing too, no endpoint is set and no warning is
    // added.
    try {
      ((SessionBeanImpl)getMergedBean()).setServiceEndpoint(((SessionBeanImpl)getXMLBeanImpl()).getServiceEndpoint());
    } catch (MissingOptionalDataException mxml) {
      try {
        ((SessionBeanImpl)getMergedBean()).setServiceEndpoint(((SessionBeanImpl)getAnnotationBeanImpl()).getServiceEndpoint());
      } catch (MissingOptionalDataException mann) {
        // missing web service defintion
      }
    }
    
  }

  private void mergeInterfaces(List warnings) throws ModelException
  {
    boolean isInXMLDefinedAsSessionBean = getXMLBeanImpl() instanceof SessionBeanImpl;
    boolean isInAnnotationDefinedAsSessionBean = getAnnotationBeanImpl() instanceof SessionBeanImpl;
    // This is true when exactly one source is a session bean; if neither is, the interface merge
    // below is skipped without error.
    if (isInXMLDefinedAsSessionBean &&
        !isInAnnotationDefinedAsSessionBean ||
        !isInXMLDefinedAsSessionBean &&
        isInAnnotationDefinedAsSessionBean)
    {
      throw new ModelException("The same bean has different bean type (session, message) defined by deployment descriptor and by annotation: xml="+getXMLBeanImpl() +" annotation="+getAnnotationBeanImpl());
    }
    
    if (isInXMLDefinedAsSessionBean && isInAnnotationDefinedAsSessionBean)
    {
      
      SessionBeanImpl xmlBean = (SessionBeanImpl)getXMLBeanImpl();
      SessionBeanImpl annBean = (SessionBeanImpl)getAnnotationBeanImpl();
      Set<BusinessInterface> annLocalItfs = annBean.getBusinessLocalHolder();
      // For example, if the descriptor has remote {A} and the annotation has local {A, B}, only B
      // is added to the descriptor's local set, so an interface is never listed under both views.
      for (BusinessInterface annLocalItf : annLocalItfs)
      {
        // add only if the xml defines the interface neither as remote nor as local
        if (!xmlBean.getBusinessRemote().contains(annLocalItf) && 
            !xmlBean.getBusinessLocal().contains(annLocalItf))
        {
          xmlBean.getBusinessLocalHolder().add(annLocalItf);
        }
      }
      // This mirrors the local loop: a descriptor assignment to either view blocks the
      // annotation's remote entry.
      Set<BusinessInterface> annRemoteItfs = annBean.getBusinessRemoteHolder();
      for (BusinessInterface annRemoteItf : annRemoteItfs)
      {
        // add only if the xml defines the interface neither as local nor as remote
        if (!xmlBean.getBusinessLocal().contains(annRemoteItf) &&
            !xmlBean.getBusinessRemote().contains(annRemoteItf))
        {
          xmlBean.getBusinessRemoteHolder().add(annRemoteItf);
        }
      }
    }
  }

}
