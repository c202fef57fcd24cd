/*
 * Extends the common bean build with session-specific data. After the inherited processing, it
 * copies the local and remote business interface collections into the session bean's holders. When
 * the bean class carries a web service annotation, it builds the named endpoint interface with its
 * hierarchy methods and sets it as the bean's service endpoint. Warnings from all these steps are
 * gathered in one list.
 */
package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.SessionBeanImpl;
import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.tool.ReadResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SessionBeanBuilder extends BeanCommonBuilder {

	/**
	 * @param _beanClassInfoObject
	 * @param relatedAnnotation
	 * @param builtElement
	 * @param _annotationsMetadata
	 */
	public SessionBeanBuilder(ClassInfo _beanClassInfoObject, AnnotationRecord relatedAnnotation, ModelElement builtElement,
			ReadResult _annotationsMetadata) {
		super(_beanClassInfoObject, relatedAnnotation, builtElement, _annotationsMetadata);

		this
				.setName("Session bean annotation builder for bean " + getSessionBeanImpl().getModelElementIdentity()); //$NON-NLS-1$
	}

	public SessionBeanImpl getSessionBeanImpl() {
		return (SessionBeanImpl) this.getBuiltModelElement();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.ejb3.model.builders.ModelElementBuilder#process()
	 */
	@Override
	public List<String> process() throws ModelException {
		List<String> warnings = new ArrayList<String>();
		// The inherited processing runs first; the businessLocal and businessRemote collections
		// read below are fields of the parent class.
		warnings.addAll(super.process());
   
		
		Iterator businessLocalIterator = businessLocal.iterator();
		while (businessLocalIterator.hasNext()) {
			getSessionBeanImpl().getBusinessLocalHolder().add(businessLocalIterator.next());
		}
		Iterator businessRemoteIterator = businessRemote.iterator();
		while (businessRemoteIterator.hasNext()) {
			getSessionBeanImpl().getBusinessRemoteHolder().add(businessRemoteIterator.next());
		}
		
		// Annotations are looked up by fully qualified name in the class's annotation map.
		// WebService takes precedence, so WebServiceProvider is used only when WebService is
		// absent.
		AnnotationRecord webService = getBeanClassInfoObject().getAnnotations().get("javax.jws.WebService");
		AnnotationRecord webServiceProvider = getBeanClassInfoObject().getAnnotations().get("javax.xml.ws.WebServiceProvider");
		if (webService != null) {
			String endpointInterfaceName = AnnotationUtils.getAnnotationStringAttribute(webService, "endpointInterface");
			// The endpoint interface is modelled as a BusinessInterfaceImpl owned by this bean,
			// which BusinessInterfaceBuilder relies on because it casts the parent to BeanImpl to
			// check excluded methods.
			BusinessInterfaceImpl endpointInterface = new BusinessInterfaceImpl(getSessionBeanImpl(), endpointInterfaceName);
			BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(endpointInterface, this.getAnnotationsMetadata());
			warnings.addAll(biBuilder.process());
			// The built interface, now holding its hierarchy methods, becomes the service
			// endpoint.
			getSessionBeanImpl().setServiceEndpoint(biBuilder.getBusinessInterfaceImpl());
		} else if (webServiceProvider != null) {
			String endpointInterfaceName = AnnotationUtils.getAnnotationStringAttribute(webServiceProvider, "endpointInterface");
			BusinessInterfaceImpl endpointInterface = new BusinessInterfaceImpl(getSessionBeanImpl(), endpointInterfaceName);
			BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(endpointInterface, this.getAnnotationsMetadata());
			warnings.addAll(biBuilder.process());
			getSessionBeanImpl().setServiceEndpoint(biBuilder.getBusinessInterfaceImpl());
		}
		
		
		return warnings;
		
	}
   
}
