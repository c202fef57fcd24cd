/*
 * Builds the model of one module from annotation metadata. The constructor only stores the
 * application identity, module name and read result. perform hands them to a new ModuleBuilder,
 * appends the builder's warnings to the caller's list and returns the filled module.
 */
package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.impl.ApplicationIdentityImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;
import com.sap.lib.javalang.tool.ReadResult;
import com.sap.lib.javalang.tool.exception.ReadingException;

import java.util.List;

public class AnnotationModelFiller {
	private ApplicationIdentityImpl applicationIdentity;
	private String moduleName;
	private ModuleImpl module;
	private ReadResult annotationMetadata;
	
	public AnnotationModelFiller(ApplicationIdentityImpl _applicationIdentity, String _moduleName, ReadResult _annotationMetadata)
	{
		applicationIdentity = _applicationIdentity;
		moduleName = _moduleName;
		annotationMetadata = _annotationMetadata;
	}
	
	/**
	 * Each call builds a new module and replaces the stored one. The caller must pass a non-null
	 * list, since the warnings are added to it.
	 */
	public Module perform( List<String> warningsHolder ) throws ModelException, ReadingException
	{
		ModuleBuilder annModuleBuilder = new ModuleBuilder(applicationIdentity, moduleName, annotationMetadata);
		warningsHolder.addAll(annModuleBuilder.process());
		module = annModuleBuilder.getModuleImpl();
		return module;
	}
	
	public ReadResult getAnnotationsMetadata()
	{
		return annotationMetadata;
	}
}
