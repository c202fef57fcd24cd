/*
 * Turns one MethodInfo read from class metadata into a MethodImpl child of the given parent. The
 * constructor only stores the input, and process() builds the model and registers it as this
 * builder's result, which getMethodImpl then returns.
 */
package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.LowLevelModelElementIdentity;
import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.LowLevelModelElementIdentityImpl;
import com.sap.ejb3.model.impl.MethodImpl;
import com.sap.ejb3.model.impl.ModelElementImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.lib.javalang.element.MethodInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MethodBuilder extends ModelElementAnnotationBuilder {

	MethodInfo methodInfo;

	/**
	 * @param parent
	 * @param _methodInfo
	 */
	public MethodBuilder(ModelElement parent, MethodInfo _methodInfo) {
		super(parent, false);
		methodInfo = _methodInfo;
	}

	public MethodImpl getMethodImpl() {
		return (MethodImpl) this.getBuiltModelElement();
	}

	/**
	 * 
	 * @see com.sap.ejb3.model.builders.ModelElementBuilder#process()
	 */
	@Override
	public List<String> process() throws ModelException {
		List<String> warnings = new ArrayList<String>();

		String methodName = methodInfo.getName();
		List<String> params = Arrays.asList(methodInfo.getParameters());
		String returnType = methodInfo.getReturnType();

		// The identity is built from the name together with the parameter list, for example foo
		// with "[int, java.lang.String]", so overloads of one name get distinct identities under
		// the parent's identity.
		String methodIdentityString = ModelElementImpl.getSingleStringIdentifier(new String[] { methodName,
			params == null ? "WITHOUT_PARAMETERS" : params.toString() });//$NON-NLS-1$
		LowLevelModelElementIdentity methodIdentity = new LowLevelModelElementIdentityImpl(this.getParentElement()
			.getModelElementIdentity(), methodIdentityString);

		MethodImpl methodModel = new MethodImpl(this.getParentElement(), methodIdentity);
		methodModel.setMethodName(methodName);
		methodModel.setParams(params);
		methodModel.setReturnType(returnType);

		// Registering the model makes it available through getMethodImpl to callers such as
		// BusinessInterfaceBuilder.
		setModelElement(methodModel);

		return warnings;
	}

}
