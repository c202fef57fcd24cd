/*
 * Fills a bean model element from its class's annotations. process first processes the class
 * hierarchy through InheritanceInvolvedClassMembersInfo, then sets the bean class name and
 * mappedName and excludes methods annotated ExcludeFromImport. It then collects business
 * interfaces: first those listed in the bean class's @Local and @Remote, then the interfaces the
 * class implements, skipping any name already collected. The businessLocal and businessRemote sets
 * are filled across these steps, so their order matters. Every interface is built through
 * processInterface, and all warnings come back as one list.
 */
package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.builders.annotation.bcaextension.InheritanceInvolvedClassMembersInfo;
import com.sap.ejb3.model.builders.annotation.bcaextension.MethodIdentifier;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.tool.ReadResult;

import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeanCommonBuilder extends ModelElementAnnotationBuilder {

	/**
	 * Interfaces collected so far. Later steps check them by name through contains, not by set
	 * membership.
	 */
	protected Set<BusinessInterfaceImpl> businessLocal = new HashSet<BusinessInterfaceImpl>();
	protected Set<BusinessInterfaceImpl> businessRemote = new HashSet<BusinessInterfaceImpl>();
	private ClassInfo beanClassInfoObject;
	private InheritanceInvolvedClassMembersInfo beanInheritanceInvolvedMembersInfo;
     
	BeanCommonBuilder (ClassInfo _beanClassInfoObject, AnnotationRecord relatedAnnotation, ModelElement builtElement, ReadResult _annotationsMetadata) {
		super( builtElement, _annotationsMetadata, relatedAnnotation ); 
		beanClassInfoObject = _beanClassInfoObject;
		// Created here but processed only when process runs.
		beanInheritanceInvolvedMembersInfo = new InheritanceInvolvedClassMembersInfo(getBeanClassInfoObject(), getAnnotationsMetadata());
	}

	/**
	 * The element given to the constructor must be a BeanImpl, or this cast throws
	 * ClassCastException.
	 */
	BeanImpl getBeanImpl() {
		return (BeanImpl) getBuiltModelElement();
	}
	
	ClassInfo getBeanClassInfoObject()
	{
		return beanClassInfoObject;
	}
	
	InheritanceInvolvedClassMembersInfo getInheritanceInvolvedClassMembersInfo()
	{
		return beanInheritanceInvolvedMembersInfo;
	}
	
	@Override
	public List<String> process() throws ModelException {
		
		List<String> warnings = new ArrayList<String>();
		
		// The hierarchy is processed before the annotated-method lookup below reads from the same
		// info object.
		beanInheritanceInvolvedMembersInfo.processHierarchy(warnings);
		
		AnnotationRecord beanAnnotation = getRelatedAnnotation();
		AnnotationRecord.NamedMember mappedNameMember = null;
		
		// Without a related annotation, mappedName stays null.
		if (beanAnnotation != null)
		{
			mappedNameMember = beanAnnotation.getMember("mappedName");
		}
		
        String beanClass = getBeanClassInfoObject().getName();
		String mappedName = mappedNameMember != null ? mappedNameMember.getStringValue() : null;
		
		getBeanImpl().setBeanClass(beanClass);
		getBeanImpl().setMappedName(mappedName);
		
		processExcludedFromImportMethods(warnings);
		
		// The bean-class annotations go first so that the implemented-interface pass skips
		// interfaces they already named.
		processInterfacesAnnotationsInBeanClass(warnings);
		processInterfacesAnnotationsInImplementedFromBeanClassInterfaces(warnings);
		
		return warnings;
	}
	

	/**
	 * Process <code>@ExcludeFromImport</code> annotation of the bean methods.
	 * @param warnings list for the warnings generated during the processing
	 * @throws ModelException
	 */
	private void processExcludedFromImportMethods( List<String> warnings ) throws ModelException
	{
		// The map is keyed by annotation class name. No entry means no method carries the
		// annotation, and nothing is excluded.
		Set excludedMethods = (Set) getInheritanceInvolvedClassMembersInfo().getMethodsByAnnotationName().get("com.sap.ejb.annotations.ExcludeFromImport");
		if ( excludedMethods != null )
		{
			Iterator excludedMethodsIterator = excludedMethods.iterator();
			while (excludedMethodsIterator.hasNext())
			{
				MethodIdentifier methodId = (MethodIdentifier) excludedMethodsIterator.next();
				getBeanImpl().excludeMethod(methodId);
			}
		}
	}
	
	private void processInterfacesAnnotationsInImplementedFromBeanClassInterfaces ( List<String> warnings ) throws ModelException 
	{
		// process implemented interfaces
		Map implementedInterfacesInBeanClass = getBeanClassInfoObject().getInterfaces();

		if (implementedInterfacesInBeanClass != null)
		{
			// Copies the keys so that the removals below leave the ClassInfo's map untouched.
			Set interfacesNames = new HashSet(implementedInterfacesInBeanClass.keySet());

			// remove standard interfaces
			removeStandardInterfaces(interfacesNames);

			// first process the annotated interfaces
			Iterator nameIterator = interfacesNames.iterator();
			while (nameIterator.hasNext())
			{

				String interfaceName = (String) nameIterator.next();
				ClassInfo beanInterface = (ClassInfo) implementedInterfacesInBeanClass.get(interfaceName);
				// A null value means the interface has no class info. Removing its name keeps the
				// second pass from treating it as an unannotated interface.
				if (beanInterface == null)
				{
					// the interface class is missing: a warning is reported and the interface is left out
					warnings.add("The interface " + interfaceName + " of bean " + getBeanImpl().getModelElementIdentity() + " is not provided in the application archive file." + " Client view represented with this interface will not be available at runtime.");
					nameIterator.remove();
					continue;
				}
				// named by the bean class's @Local or @Remote already
				if (contains(businessLocal.iterator(), interfaceName) || contains(businessRemote.iterator(), interfaceName))
				{
					continue;
				}
				
				AnnotationRecord localInterfaceAnnotation = beanInterface.getAnnotation("javax.ejb.Local");

				// The two checks are independent, so an interface carrying both @Local and @Remote
				// is built twice, once into each set.
				if (localInterfaceAnnotation != null)
				{
					BusinessInterfaceImpl local = processInterface(getBeanImpl(), interfaceName, getAnnotationsMetadata(), warnings);
					local.setLocal();
					businessLocal.add(local);
				}

				AnnotationRecord remoteInterfaceAnnotation = beanInterface.getAnnotation("javax.ejb.Remote");

				if (remoteInterfaceAnnotation != null)
				{
					businessRemote.add(processInterface(getBeanImpl(), interfaceName, getAnnotationsMetadata(), warnings));
				}
			}

			// Second pass: names already in either set are skipped. For example, with A annotated
			// @Remote, B unannotated and no @Remote on the bean class, A became remote above and B
			// becomes local here.
			Iterator i = interfacesNames.iterator();
			while (i.hasNext())
			{
				String notAnnotatedInterface = (String) i.next();

				if (contains(businessLocal.iterator(), notAnnotatedInterface) || contains(businessRemote.iterator(), notAnnotatedInterface))
				{
					continue;
				}

				// The interface is not annotated, so the business interface category is determined
				// by the bean Remote annotation
				if (getBeanClassInfoObject().getAnnotation("javax.ejb.Remote") != null)
				{
					businessRemote.add(processInterface(getBeanImpl(), notAnnotatedInterface, getAnnotationsMetadata(), warnings));
				}
				else
				{
					BusinessInterfaceImpl local = processInterface(getBeanImpl(), notAnnotatedInterface, getAnnotationsMetadata(), warnings);
					local.setLocal();
					businessLocal.add(local);
				}

			}
		}
	}
	
	/**
	 * Scans linearly, comparing getBusinessInterfaceName with equals, and returns false for an
	 * empty set. It consumes the iterator it is given, so each call needs a fresh one.
	 */
	private boolean contains( Iterator<BusinessInterfaceImpl> itfs, String wanted )
	{
		while ( itfs.hasNext() )
		{
			if ( itfs.next().getBusinessInterfaceName().equals(wanted) )
				return true;
		}
		return false;
	}
	
	/**
	 * Removes the names of standard interfaces from <code>interfacesNames</code>
	 * @param interfacesNames of the interfaces of the bean class
	 */
	private void removeStandardInterfaces(Set interfacesNames) {
		// Drops Serializable, Externalizable and every name starting with "javax.ejb.", such as
		// javax.ejb.SessionBean.
		Iterator interfacesNamesIterator = interfacesNames.iterator();
		while (interfacesNamesIterator.hasNext()) {
			String interfaceName = (String) interfacesNamesIterator.next();
			if (interfaceName.equals(Serializable.class.getName())
					|| interfaceName.equals(Externalizable.class.getName())
					|| interfaceName.startsWith("javax.ejb.")) {
				interfacesNamesIterator.remove();
			}
		}
	}


	
	private void processInterfacesAnnotationsInBeanClass ( List<String> warnings ) throws ModelException
	{
		AnnotationRecord localInterfacesAnnotation = getBeanClassInfoObject().getAnnotation("javax.ejb.Local");
		
        Iterator businessLocalNamesIt = AnnotationUtils.getAnnotationArrayAtributeAsStringSet(localInterfacesAnnotation, "value" ).iterator();
        
        while ( businessLocalNamesIt.hasNext() )
        {
        	String interfaceName = (String) businessLocalNamesIt.next();
        	
        	BusinessInterfaceImpl local = processInterface(getBeanImpl(), interfaceName, getAnnotationsMetadata(), warnings);
        	local.setLocal();
        	businessLocal.add(local);
        }
        
		AnnotationRecord remoteInterfacesAnnotation = getBeanClassInfoObject().getAnnotation("javax.ejb.Remote");

        Iterator businessRemoteNamesIt = AnnotationUtils.getAnnotationArrayAtributeAsStringSet(remoteInterfacesAnnotation, "value" ).iterator();
        
        while ( businessRemoteNamesIt.hasNext() )
        {
        	String interfaceName = (String) businessRemoteNamesIt.next();
        	
        	businessRemote.add(processInterface(getBeanImpl(), interfaceName, getAnnotationsMetadata(), warnings));
        }
	}
	
	/**
	 * Creates the interface element for the bean, lets BusinessInterfaceBuilder fill it and
	 * appends the builder's warnings. Marking the result local is left to the callers via
	 * setLocal.
	 */
	protected BusinessInterfaceImpl processInterface(BeanImpl bean, String interfaceName, ReadResult metadata, List warnings) throws ModelException
	{		
		BusinessInterfaceImpl result = new BusinessInterfaceImpl(bean, interfaceName);
		
		BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(result, metadata);
		
		warnings.addAll(biBuilder.process());
		
		return biBuilder.getBusinessInterfaceImpl();
	}
	
}
