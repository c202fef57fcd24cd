package com.sap.ejb3.model.builders.mergers;

import com.sap.ejb3.model.SessionBean;
import com.sap.ejb3.model.builders.annotation.AnnotationUtils;
import com.sap.ejb3.model.builders.annotation.SessionBeanBuilder;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.BeanWithInterfacesImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;
import com.sap.ejb3.model.impl.SessionBeanImpl;
import com.sap.lib.javalang.element.ClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Merge module-level metadata together. Build detailed metadata for session beans via
 * the annotations available at classes loaded into the module.
 * 
 */
public class ModuleMerger extends ModelElementMerger
{
  
  
  public ModuleMerger(ModuleImpl _xmlModuleMetadata, ModuleImpl _annotationModuleMetadata)
  {
    super(_xmlModuleMetadata, _annotationModuleMetadata);
  }

  /**
   * Access the deployment descriptor data.
   * 
   * @return Module metadata from the deployment descriptor.
   */
  ModuleImpl getXMLModuleImpl() {
    return (ModuleImpl)getXMLModelElementImpl();
  }

  ModuleImpl getAnnotationModuleImpl() {
    return (ModuleImpl)getAnnotationModelElementImpl();
  }

  /**
   * Access the merged result.
   * 
   * @return The merged module.
   */
  public ModuleImpl getMergedModule()
  {
    return (ModuleImpl)getMergeResult();
  }
  
  @Override
  public List<String> process() throws ModelException
  {
    // this list of warnings is populated with all 
    // warnings encountered during the merge and processing
    List<String> warnings = new ArrayList<String>();
    
    // The merged module is the descriptor module, so merged beans and annotation-only beans end up
    // in this same set.
    Set xmlBeans = getXMLModuleImpl().getBeans();
    // merge directly into the existing deployment descriptor metadata
    Iterator xmlBeansIterator = new ArrayList(xmlBeans).iterator();
    Set annBeans = getAnnotationModuleImpl().getBeans();
    Iterator annBeansIterator = annBeans.iterator();
    
    while(xmlBeansIterator.hasNext())
    {
      BeanImpl xmlBean = (BeanImpl)xmlBeansIterator.next();
      BeanImpl annotationBean = null;
      try
      {
        // getBeanImpl throws ModelException when the annotation module has no bean with this name.
        // The catch then builds one from class metadata.
        annotationBean = getAnnotationModuleImpl().getBeanImpl(xmlBean.getBeanName());
      }
      catch (ModelException me)
      {
        // no annotation model for this bean: build one from the class metadata of the module,
        // or warn if the bean class is not available
        ClassInfo classInfo = getXMLModuleImpl().getAnnotationsMetadata().getClass(xmlBean.getBeanClass());
        // Without class metadata, only a warning is recorded, and the bean stays exactly as the
        // descriptor defines it.
        if(classInfo != null) {
          annotationBean = createAnnotatedBeanModel(xmlBean, 
                                                    classInfo, warnings);        
        }
        else {
          String message = "Bean class " + xmlBean.getBeanClass()
          + " is not available in the ejb module archive file.";
          AnnotationUtils.processMissingClassMetadataAsWarning(warnings, message);
        }
      }
      // merge annotations with deployment descriptor for this bean
      if(annotationBean != null) {
        BeanMerger beanMerger = determineBeanMerger(xmlBean, annotationBean);
        warnings.addAll(beanMerger.process());
        SessionBeanImpl result = (SessionBeanImpl)beanMerger.getMergedBean();
        // remove and re-add the merged bean so that the Set holds it under its current identifier
        Set<SessionBean> beansHolder = getMergedModule().getBeansHolder();
        boolean removed = beansHolder.remove(result);
        assert removed : "Bean identifier is changed from the merger implementation: before="+xmlBean+ " after="+result;
        beansHolder.add(result);
      }
    }
    
    // This second pass runs after all descriptor beans are merged, so the name lookup sees every
    // descriptor bean. Only beans missing from the merged module are reparented and added, so a
    // name defined on both sides is never added twice.
    while(annBeansIterator.hasNext()) {
      BeanImpl annBean = (BeanImpl)annBeansIterator.next();
      // add beans defined only by annotations to the merge result
      BeanImpl xmlBean = null;
      try {
         // getBeanImpl throws when the name is absent, leaving xmlBean null.
         xmlBean = getMergedModule().getBeanImpl(annBean.getBeanName());
      } catch (ModelException me) {
        // not yet in the merge result
      }
      if(xmlBean == null){
        annBean.setParentElement(getMergedModule());
        getMergedModule().addBean(annBean);
      }
    }
    
    return warnings;
  }
  
  /**
   * Builds the annotation model of a bean from its class metadata.
   * 
   * @param xmlBean
   * @param classInfo
   * @param warnings
   * @return The session bean built from the annotations.
   * @throws ModelException
   */
  private BeanImpl createAnnotatedBeanModel(BeanImpl xmlBean, 
                                            ClassInfo classInfo, 
                                            List<String> warnings) throws ModelException {
    // create a new instance of an annotated entity
    SessionBeanImpl sessionBean = new SessionBeanImpl(xmlBean.getModule(), xmlBean.getBeanName());
    
    SessionBeanBuilder sbBuilder = new SessionBeanBuilder(classInfo, null, sessionBean, getXMLModuleImpl().getAnnotationsMetadata());
    warnings.addAll(sbBuilder.process());
    return sbBuilder.getSessionBeanImpl();
  }
  
  /**
   * Returns the merger for a single bean.
   * 
   * @param xmlBean
   * @param annotationBean
   * @return The bean merger.
   * @throws ModelException 
   */
  private BeanMerger determineBeanMerger(BeanImpl xmlBean,
    BeanImpl annotationBean) throws ModelException
  {
    // Beans with 2.1 views also merge their local, local home, remote and home interfaces.
    if (xmlBean instanceof BeanWithInterfacesImpl && annotationBean instanceof BeanWithInterfacesImpl) {
      return new BeanWithInterfacesMerger(xmlBean, annotationBean);
    }
    return new BeanMerger(xmlBean, annotationBean);
  }
}
