package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.BeanWithInterfacesImpl;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.element.MethodInfo;
import com.sap.lib.javalang.tool.ReadResult;

import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adds the EJB 2.1 home and component interfaces to the business interfaces handled by the common
 * builder.
 */
public class BeanWithInterfacesBuilder extends BeanCommonBuilder {

	/**
	 * Stay null until a home annotation supplies them. Each home can be set at most once per
	 * builder.
	 */
	private BusinessInterfaceImpl localHome;
	private BusinessInterfaceImpl remoteHome;
	private BusinessInterfaceImpl local21;
	private BusinessInterfaceImpl remote21;
	
	BeanWithInterfacesBuilder (ClassInfo _beanClassInfoObject, AnnotationRecord relatedAnnotation, ModelElement builtElement, ReadResult _annotationsMetadata ) {
		super( _beanClassInfoObject, relatedAnnotation, builtElement, _annotationsMetadata ); 
	}
	
	BeanWithInterfacesImpl getBeanWithInterfacesImpl(){
		return (BeanWithInterfacesImpl) getBuiltModelElement();
	}

	@Override
	public List process() throws ModelException {

		List warnings = new ArrayList();
		
		// The common steps run first: bean class, mapped name, exclusions and business interfaces.
		// The 2.1 views are added afterwards.
		warnings.addAll(super.process());

		processBeanInterfaces( warnings );
		
		return warnings;
	}
	
	
	/**
	 * Process the interfaces annotations of the bean class.
	 * @param warnings list for the warnings generated during the processing
	 * @throws ModelException
	 */
	private void processBeanInterfaces ( List warnings ) throws ModelException
	{
		processInterfacesAnnotationsInBeanClass(warnings);
		processInterfacesAnnotationsInImplementedFromBeanClassInterfaces(warnings);
		// Must follow the home annotation pass because it reads localHome and remoteHome. It may
		// also reset either one to null before the setters below.
		determine21ComponentInterfaces(warnings);
		
		// Null is passed through when no home was declared or the home's class metadata was
		// missing.
		getBeanWithInterfacesImpl().setLocalHome(localHome);
		getBeanWithInterfacesImpl().setHome(remoteHome);
		getBeanWithInterfacesImpl().setLocal(local21);
		getBeanWithInterfacesImpl().setRemote(remote21);
	}
	
	
	/**
	 * Determines whether there are 2.1 component interfaces among the other interfaces.
	 *
	 * @param warnings list with warnings to add to
	 *
	 * @throws ModelException
	 */
	private void determine21ComponentInterfaces (List warnings) throws ModelException
	{
		if (localHome != null)
		{
			ClassInfo localHomeClassInfo = getAnnotationsMetadata().getClass(localHome.getBusinessInterfaceName());
			if ( localHomeClassInfo == null ) {
				//fail to load the localHome class that is specified for this bean
				String message = "The interface " + localHome + " of bean " + getBeanImpl().getModelElementIdentity() + " is not provided in the application archive file."
				+ " Client view represented with this interface will not be available at runtime.";
				AnnotationUtils.processMissingClassMetadataAsWarning( warnings, message );
				// A missing home class is only a warning. Dropping the home means no component
				// interface is derived and the bean gets a null home.
				localHome = null;
			}
			else
			{
				// The component interface is the return type of the first method whose name starts
				// with "create". If create() returns X, X becomes the local component interface.
				// Any other create methods are not examined.
				MethodInfo[] homeCreateMethods = localHomeClassInfo.getMethodStartingWith("create");
				if ( ( homeCreateMethods != null ) && ( homeCreateMethods.length >= 1 ) )
				{
					MethodInfo createMethod = homeCreateMethods[0];
					String localInterfaceName = createMethod.getReturnType();
					if (businessLocal.remove(localInterfaceName))
					{
						warnings.add("Local interface " + localInterfaceName + " coresponding to local home interface " + localHome + " of bean " + getBeanImpl().getModelElementIdentity()
								+ " is exposed as 3.0 local business interface and as 2.1. local component interface." + " The 3.0 client view of this interface will not be exposed.");
					}
					local21 = processInterface(getBeanWithInterfacesImpl(), localInterfaceName, getAnnotationsMetadata(), warnings);
					
				} else
				{
					// A home class that is present but has no create method fails the whole bean,
					// unlike a missing home class, which only warns.
					throw new ModelException("Local home interface of bean " + getBeanImpl().getModelElementIdentity() + " has no create method.");
				}
			}
		}
		if (remoteHome != null)
		{
			
			// Same rules as for the local home: a missing class warns and clears the home, and no
			// create method throws.
			ClassInfo remoteHomeClassInfo = getAnnotationsMetadata().getClass(remoteHome.getBusinessInterfaceName());
			if ( remoteHomeClassInfo == null ) {
				//fail to load the remoteHome class that is specified for this bean
				String message = "The interface " + remoteHome + " of bean " + getBeanImpl().getModelElementIdentity() + " is not provided in the application archive file."
				+ " Client view represented with this interface will not be available at runtime.";
				AnnotationUtils.processMissingClassMetadataAsWarning( warnings, message );
				remoteHome = null;
			} else {
				MethodInfo[] homeCreateMethods = remoteHomeClassInfo.getMethodStartingWith("create");
				if ( ( homeCreateMethods != null ) && ( homeCreateMethods.length >= 1 ) )
				{
					MethodInfo createMethod = homeCreateMethods[0];
					String remoteInterfaceName = createMethod.getReturnType();
					if (businessRemote.remove(remoteInterfaceName))
					{
						warnings.add("Remote interface " + remoteInterfaceName + " coresponding to remote home interface " + remoteHome + " of bean " + getBeanImpl().getModelElementIdentity()
								+ " is exposed as 3.0 remote business interface and as 2.1. remote component interface." + " The 3.0 client view of this interface will not be exposed.");
					}
					remote21 = processInterface(getBeanWithInterfacesImpl(), remoteInterfaceName, getAnnotationsMetadata(), warnings);
				}
				else
				{
					throw new ModelException("Remote home interface of bean " + getBeanImpl().getModelElementIdentity() + " has no create method.");
				}
			}
		}
	}
	
	
	/**
	 * Process the annotations for interfaces for ejb 3.0 that are implemented from the <code>beanClassInfoObject</code>'s interfaces.
	 * 
	 * @param warnings is a list for the warnings generated during the processing.
	 * @throws ModelException
	 */
	private void processInterfacesAnnotationsInImplementedFromBeanClassInterfaces ( List warnings ) throws ModelException 
	{
		Map implementedInterfacesInBeanClass = getBeanClassInfoObject().getInterfaces();

		if (implementedInterfacesInBeanClass != null)
		{
			// Works on a copy, so removing standard interfaces leaves the ClassInfo's map
			// unchanged.
			Set interfacesNames = new HashSet(implementedInterfacesInBeanClass.keySet());

			// remove standard interfaces
			removeStandartInterfaces(interfacesNames);

			// first process the annotated interfaces
			Iterator nameIterator = interfacesNames.iterator();
			while (nameIterator.hasNext())
			{

				String interfaceName = (String) nameIterator.next();
				ClassInfo beanInterface = (ClassInfo) implementedInterfacesInBeanClass.get(interfaceName);
				// A null entry means the interface is known by name but its class metadata is not
				// available. It is reported as a warning and skipped.
				if (beanInterface == null)
				{
					// the interface class is missing, only a warning is reported
					warnings.add("The interface " + interfaceName + " of bean " + getBeanImpl().getModelElementIdentity() + " is not provided in the application archive file." 
							+ " Client view represented with this interface will not be available at runtime.");
					continue;
				}
				AnnotationRecord localInterfaceAnnotation = beanInterface.getAnnotation("javax.ejb.Local");

				if (localInterfaceAnnotation != null)
				{
					businessLocal.add(processInterface(getBeanWithInterfacesImpl(), interfaceName, getAnnotationsMetadata(), warnings));
				}

				AnnotationRecord remoteInterfaceAnnotation = beanInterface.getAnnotation("javax.ejb.Remote");

				if (remoteInterfaceAnnotation != null)
				{
					businessRemote.add(processInterface(getBeanWithInterfacesImpl(), interfaceName, getAnnotationsMetadata(), warnings));
				}
			}

			Iterator i = interfacesNames.iterator();
			while (i.hasNext())
			{
				String notAnnotatedInterface = (String) i.next();

				if (businessLocal.contains(notAnnotatedInterface) || businessRemote.contains(notAnnotatedInterface))
				{
					continue;
				}

				// The interface is not annotated, so the business interface category is determined
				// by the bean Remote annotation
				if (getBeanClassInfoObject().getAnnotation("javax.ejb.Remote") != null)
				{
					businessRemote.add(processInterface(getBeanWithInterfacesImpl(), notAnnotatedInterface, getAnnotationsMetadata(), warnings));
				}
				else
				{
					businessLocal.add(processInterface(getBeanWithInterfacesImpl(), notAnnotatedInterface, getAnnotationsMetadata(), warnings));
				}

			}
		}
	}
	
	/**
	 * Removes the names of standard interfaces from <code>interfacesNames</code>
	 * @param interfacesNames of the interfaces of the bean class
	 */
	private void removeStandartInterfaces(Set interfacesNames) {
		Iterator interfacesNamesIterator = interfacesNames.iterator();
		while (interfacesNamesIterator.hasNext()) {
			String interfaceName = (String) interfacesNamesIterator.next();
			// Applies the same filter as in the common builder: Serializable, Externalizable and
			// javax.ejb.* are never business interfaces.
			if (interfaceName.equals(Serializable.class.getName())
					|| interfaceName.equals(Externalizable.class.getName())
					|| interfaceName.startsWith("javax.ejb.")) {
				interfacesNamesIterator.remove();
			}
		}
	}

	
	/**
	 * Process the interfaces annotations of <code>beanClassInfoObject</code>.
	 * Local Home, Local Business, Remote Home, Remote Business.
	 * 
	 * @param warnings is a list for the warnings generated during the processing.
	 * 
	 * @throws ModelException when the local or remote home interface is already set, 
	 *         which means that more than one local or remote home interface are specified for the bean
	 */
	private void processInterfacesAnnotationsInBeanClass (List warnings) throws ModelException
	{
		AnnotationRecord localHomeInterfaceAnnotation = getBeanClassInfoObject().getAnnotation("javax.ejb.LocalHome");
		
		if (localHomeInterfaceAnnotation != null)
		{
			AnnotationRecord.Member localHomeInterface = localHomeInterfaceAnnotation.getMember("value");
			// Without a value member the home stays unset and no component interface is derived
			// for it.
			if (localHomeInterface != null)
			{
				// Throws on a second call for the same builder, because localHome is already set
				// by then.
				setLocalHome(processInterface(getBeanWithInterfacesImpl(), localHomeInterface.getStringValue(), getAnnotationsMetadata(), warnings));
			}
		}
		
		AnnotationRecord remoteHomeInterfaceAnnotation = getBeanClassInfoObject().getAnnotation("javax.ejb.RemoteHome");
		
		if (remoteHomeInterfaceAnnotation != null)
		{
			AnnotationRecord.Member remoteHomeInterface = remoteHomeInterfaceAnnotation.getMember("value");
			if (remoteHomeInterface != null)
			{
				setRemoteHome(processInterface(getBeanWithInterfacesImpl(), remoteHomeInterface.getStringValue(), getAnnotationsMetadata(), warnings));
			}
		}
		
		AnnotationRecord localInterfacesAnnotation = getBeanClassInfoObject().getAnnotation("javax.ejb.Local");
		
        // Empty when the bean class has no @Local annotation or the annotation has no value
        // member.
        Set<String> businessLocalNames = AnnotationUtils.getAnnotationArrayAtributeAsStringSet(localInterfacesAnnotation, "value" );
        
        for (String businessLocalName : businessLocalNames)
        {
        	businessLocal.add(processInterface(getBeanWithInterfacesImpl(), businessLocalName, getAnnotationsMetadata(), warnings));
        }
        
		AnnotationRecord remoteInterfacesAnnotation = getBeanClassInfoObject().getAnnotation("javax.ejb.Remote");

        Set<String> businessRemoteNames = AnnotationUtils.getAnnotationArrayAtributeAsStringSet(remoteInterfacesAnnotation, "value" );
        
        for (String businessRemoteName : businessRemoteNames )
        {
        	businessRemote.add(processInterface(getBeanWithInterfacesImpl(), businessRemoteName, getAnnotationsMetadata(), warnings));
        }
	}
	
	
	/**
	 * Set the <code>_localHome</code> as bean's local home interface.
	 * 
	 * @param _localHome is the BusinessInterfaceImpl that represents the specified local home interface of the bean.
	 * 
	 * @throws ModelException when the local home interface is already set, 
	 *         which means that more than one local home interfaces are specified for the bean
	 */
	private void setLocalHome(BusinessInterfaceImpl _localHome) throws ModelException
	{	
		// The assert is checked only when assertions are enabled. The duplicate check below always
		// runs.
		assert (_localHome != null) : "localHome=null";
		
		// A bean may declare only one local home. A second one is an error, not a warning.
		if (localHome != null)
		{
			throw new ModelException("At least two LocalHome interfaces (" + localHome + ", " + _localHome + ") are specified for bean " + getBeanImpl().getModelElementIdentity() + ".");
		}
		
		localHome = _localHome;
	}
	
	/**
	 * Set the <code>_remoteHome</code> as bean's remote home interface.
	 * 
	 * @param _remoteHome is the BusinessInterfaceImpl that represents the specified remote home interface of the bean.
	 * 
	 * @throws ModelException when the remote home interface is already set, 
	 *         which means that more than one remote home interfaces are specified for the bean
	 */
	private void setRemoteHome(BusinessInterfaceImpl _remoteHome) throws ModelException
	{	
		// The assert is checked only when assertions are enabled. The duplicate check below always
		// runs.
		assert (_remoteHome != null) : "remoteHome=null";
		
		// A bean may declare only one remote home. A second one is an error, not a warning.
		if (remoteHome != null)
		{
			throw new ModelException("At least two RemoteHome interfaces (" + remoteHome + ", " + _remoteHome + ") are specified for bean " + getBeanImpl().getModelElementIdentity() + ".");
		}
		
		remoteHome = _remoteHome;
	}

}
