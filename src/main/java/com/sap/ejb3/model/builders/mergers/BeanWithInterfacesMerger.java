/*
 * Extends the bean merge for beans with local, local home, remote and home interfaces. process
 * first runs the whole inherited merge and then its own interface pass, collecting both warning
 * lists into one. The getters narrow the inherited accessors to BeanWithInterfacesImpl, so both
 * source beans must be of that type or the casts fail. As in the inherited merge, the descriptor
 * bean is changed in place and its values take precedence over annotation values.
 */
package com.sap.ejb3.model.builders.mergers;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.BeanWithInterfacesImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.SessionBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Bean merger that also merges the local, local home, remote and home interfaces.
 */
public class BeanWithInterfacesMerger extends BeanMerger
{
  
  public BeanWithInterfacesMerger(BeanImpl _xmlBeanImpl,
      BeanImpl _annotationBeanImpl)
  {
    super(_xmlBeanImpl, _annotationBeanImpl);
  }
  
  @Override
  public List process() throws ModelException
  {
    List warnings = new ArrayList();
    // super.process calls the overridden getters here. It runs BeanMerger's own private
    // mergeInterfaces before this class's private one, so both run.
    warnings.addAll(super.process());
    mergeInterfaces(warnings);
    return warnings;
  }
  
  @Override
  BeanWithInterfacesImpl getXMLBeanImpl() {
    return (BeanWithInterfacesImpl)super.getXMLModelElementImpl();
  }

  @Override
  BeanWithInterfacesImpl getAnnotationBeanImpl() {
    return (BeanWithInterfacesImpl)super.getAnnotationModelElementImpl();
  }

  @Override
  BeanWithInterfacesImpl getMergedBean()
  {
    return (BeanWithInterfacesImpl)getMergeResult();
  }


  private void mergeInterfaces(List warnings) throws ModelException
  {
    boolean isInXMLDefinedAsSessionBean = getXMLBeanImpl() instanceof SessionBeanImpl;
    boolean isInAnnotationDefinedAsSessionBean = getAnnotationBeanImpl() instanceof SessionBeanImpl;
    // This is the same check as in the inherited merge: exactly one source being a session bean
    // throws, and neither being one skips the rest.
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
      // Here the business sets are read through getBusinessLocal/getBusinessRemote and extended
      // through addBusinessLocal/addBusinessRemote, not through the holder sets. The same rule
      // applies: for example, descriptor remote {A} and annotation local {A, B} adds only B.
      Set<BusinessInterface> annLocalItfs = annBean.getBusinessLocal();
      for (BusinessInterface annLocalItf : annLocalItfs)
      {
        // add only if the xml defines the interface neither as remote nor as local
        if (!xmlBean.getBusinessRemote().contains(annLocalItf) && 
            !xmlBean.getBusinessLocal().contains(annLocalItf))
        {
          xmlBean.addBusinessLocal(annLocalItf);
        }
      }
      Set<BusinessInterface> annRemoteItfs = annBean.getBusinessRemote();
      for (BusinessInterface annRemoteItf : annRemoteItfs)
      {
        // add only if the xml defines the interface neither as local nor as remote
        if (!xmlBean.getBusinessLocal().contains(annRemoteItf) &&
            !xmlBean.getBusinessRemote().contains(annRemoteItf))
        {
          xmlBean.addBusinessRemote(annRemoteItf);
        }
      }

      //local interfaces
      try
      {
        // The result is discarded; the call only checks whether the interface exists.
        // MissingOptionalDataException means the descriptor has no local interface, and only then
        // is the annotation's copied in.
        xmlBean.getLocal();
      }
      catch (MissingOptionalDataException e)
      {
        // If the annotation also lacks it, the exception is swallowed and the interface stays
        // unset, so neither source defining it is not an error.
        try
        {
          BusinessInterface annLocal = annBean.getLocal();
          xmlBean.setLocal(annLocal);
        }
        catch (MissingOptionalDataException ignored)
        {
          /* ignored */
        }
      }
      // Each interface is checked on its own: a descriptor with a local interface but no local
      // home still takes the local home from the annotation.
      try
      {
        xmlBean.getLocalHome();
      }
      catch (MissingOptionalDataException e)
      {
        try
        {
          BusinessInterface annLocalHome = annBean.getLocalHome();
          xmlBean.setLocalHome(annLocalHome);
        }
        catch (MissingOptionalDataException ignored)
        {
          /* ignored */
        }
      }
      
      //remote interfaces
      try
      {
        // The remote and home interfaces follow the same check-then-fill pattern as the local
        // pair.
        xmlBean.getRemote();
      }
      catch (MissingOptionalDataException e)
      {
        try
        {
          BusinessInterface annRemote = annBean.getRemote();
          xmlBean.setRemote(annRemote);
        }
        catch (MissingOptionalDataException ignored)
        {
          /* ignored */
        }
      }
      try
      {
        xmlBean.getHome();
      }
      catch (MissingOptionalDataException e)
      {
        try
        {
          BusinessInterface annHome = annBean.getHome();
          xmlBean.setHome(annHome);
        }
        catch (MissingOptionalDataException ignored)
        {
          /* ignored */
        }
      }
    }
  }

}
