/*
 * Fills a business interface model with a method model for each method found in the interface's
 * type hierarchy, skipping any method that the owning bean excludes. process() looks up the
 * interface class by name in the annotation metadata, gathers the methods of its hierarchy, and
 * hands each one to a MethodBuilder.
 */
package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.builders.annotation.bcaextension.InheritanceInvolvedClassMembersInfo;
import com.sap.ejb3.model.builders.annotation.bcaextension.MethodIdentifier;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.lib.javalang.element.MethodInfo;
import com.sap.lib.javalang.tool.ReadResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the methods of a business interface, including the ones inherited in its hierarchy.
 */
public class BusinessInterfaceBuilder extends ModelElementAnnotationBuilder {

	BusinessInterfaceBuilder(ModelElement businessInterface, ReadResult annMetadata) {
		super(businessInterface, annMetadata);
	}

	public BusinessInterfaceImpl getBusinessInterfaceImpl() {
		return (BusinessInterfaceImpl) this.getBuiltModelElement();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.ejb3.model.builders.ModelElementBuilder#process()
	 */
	@Override
	public List<String> process() throws ModelException {
		List<String> warnings = new ArrayList<String>();

		// The class is looked up by the interface name already stored on the
		// BusinessInterfaceImpl, so that name has to match a class in the read result.
		InheritanceInvolvedClassMembersInfo inheritanceInvolvedClassMembersInfo = new InheritanceInvolvedClassMembersInfo(
				getAnnotationsMetadata().getClass(getBusinessInterfaceImpl().getBusinessInterfaceName()),
				getAnnotationsMetadata());
		// Hierarchy processing runs first and appends its warnings to the same list that process()
		// returns.
		inheritanceInvolvedClassMembersInfo.processHierarchy(warnings);
		Map methodInfosById = inheritanceInvolvedClassMembersInfo.getAllMethodsInHierarchy();

		Iterator<MethodIdentifier> methodsId = methodInfosById.keySet().iterator();
		while (methodsId.hasNext()) {
			MethodIdentifier methodId = methodsId.next();
			// The parent element is cast to BeanImpl, so this builder expects an interface owned
			// by a bean; excluded method identifiers are dropped before any MethodBuilder is
			// created.
			if (((BeanImpl) getBusinessInterfaceImpl().getParentElement()).isExcluded(methodId)) {
				continue;
			}
			MethodInfo method = (MethodInfo) methodInfosById.get(methodId);
			MethodBuilder methodBuilder = new MethodBuilder(getBusinessInterfaceImpl(), method);
			warnings.addAll(methodBuilder.process());

			// Methods are added to the interface's holder in the key iteration order of the
			// hierarchy map.
			getBusinessInterfaceImpl().getBusinessInterfaceMethodsHolder().add(methodBuilder.getMethodImpl());

		}

		return warnings;
	}
}
