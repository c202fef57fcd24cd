/*
 * Builds a module model from annotation metadata and fills it with session beans found through
 * stateless class annotations. The constructor creates the ModuleImpl and attaches the metadata.
 * It then picks the processed file whose name equals the module's jar name and keeps that file's
 * stateless and stateful annotation values in two arrays. process() turns each stateless
 * annotation record into a SessionBeanImpl, runs a SessionBeanBuilder on it and adds the result to
 * the module. The arrays are filled in the constructor and read later by process().
 */
package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.impl.ApplicationIdentityImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;
import com.sap.ejb3.model.impl.SessionBeanImpl;
import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.file.FileInfo;
import com.sap.lib.javalang.file.FolderInfo;
import com.sap.lib.javalang.tool.ReadResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ModuleBuilder extends ModelElementAnnotationBuilder {

	private Object[] statelessAnnotations;
	private Object[] statefulAnnotations;
	/**
	 * 
	 * @param appIdentity
	 * @param moduleName
	 * @param _annotationsMetadata
	 */
	public ModuleBuilder(ApplicationIdentityImpl appIdentity, String moduleName, ReadResult _annotationsMetadata) {
		super(_annotationsMetadata);

		// The module element is set before the filter call because the filter reads the jar name
		// through getModuleImpl().
		setModelElement(new ModuleImpl(appIdentity, moduleName));
		ModuleImpl moduleImpl = this.getModuleImpl();
		moduleImpl.setAnnotationsMetadata(_annotationsMetadata);
		this.filterEntryPointsAnnotationsOfRelatedModule(_annotationsMetadata);
		this.setName("Module annotation builder for module " + getModuleImpl()); //$NON-NLS-1$
	}

	/**
	 * Collects the stateless and stateful bean annotations of the processed module matching this module's jar.
	 */
	private void filterEntryPointsAnnotationsOfRelatedModule(ReadResult _annotationsMetadata) {
		FileInfo[] modules = _annotationsMetadata.getProcessedFiles();
		FolderInfo ear = null; //for EAR
		FileInfo relatedModule = null;
		
		//if we have an EAR
		if (modules != null && 
				modules.length == 1 && 
				modules[0] instanceof FolderInfo)
		{
			// A single folder entry is treated as an EAR, so its contained files become the
			// candidates instead of the top-level entry.
			ear = (FolderInfo) _annotationsMetadata.getProcessedFiles()[0];
			modules = ear.getFiles();
		}
		// The first file whose name equals the jar name is used, and any later file with the same
		// name is ignored.
		for (FileInfo module : modules) {
			if (module.getName().equals(getModuleImpl().getJarIdentity().getJarName())) {
				relatedModule = module;
				break;
			}
		}
		
		// With no matching file both arrays are empty, so process() adds no beans.
		if (relatedModule == null) {
			statelessAnnotations = new Object[0];
			statefulAnnotations = new Object[0];
		} else {
			// The values of each filtered class-level annotation map are copied into plain arrays
			// for later use by process().
			statelessAnnotations = relatedModule.getClassLevelAnnotations(AnnotationFilters.STATELESS)
			.values().toArray();
			statefulAnnotations = relatedModule.getClassLevelAnnotations(AnnotationFilters.STATEFUL).values()
			.toArray();
		}

		
	}

	public ModuleImpl getModuleImpl() {
		return (ModuleImpl) this.getBuiltModelElement();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.ejb3.model.builders.ModelElementBuilder#process()
	 */
	@Override
	public List<String> process() throws ModelException {
		List<String> warnings = new ArrayList<String>();

		processStatelessBeans(warnings);

		return warnings;
	}

	private void processStatelessBeans(List<String> warnings) throws ModelException {
		if (statelessAnnotations.length > 0) {
			// Only the first value of the stateless annotation map is read, and it is cast to a
			// collection whose elements are AnnotationRecord objects.
			Collection classInfoObjectsOfStatelessBeans = (Collection) statelessAnnotations[0];
			Iterator beanClassesIterator = classInfoObjectsOfStatelessBeans.iterator();
			while (beanClassesIterator.hasNext()) {
				AnnotationRecord statelessAnnotation = (AnnotationRecord) beanClassesIterator.next();
				ClassInfo classInfoObject = (ClassInfo) statelessAnnotation.getOwner();
				AnnotationRecord.NamedMember beanNameMember = statelessAnnotation.getMember("name");
				String beanClass = classInfoObject.getName();
				// The bean name comes from the annotation's name member; without it the simple
				// class name is used, for example a.b.OrderBean gives OrderBean.
				String beanName = beanNameMember != null ? beanNameMember.getStringValue() : ClassUtils
						.getSuffixAfterLastDot(beanClass);
				SessionBeanImpl statelessBean = new SessionBeanImpl(getModuleImpl(), beanName);
				SessionBeanBuilder sbBuilder = new SessionBeanBuilder(classInfoObject, statelessAnnotation, statelessBean,
						this.getAnnotationsMetadata());
				// The session bean builder runs before the bean is added, so the module receives
				// the processed bean, and its warnings join this module's list.
				warnings.addAll(sbBuilder.process());
				getModuleImpl().addBean(sbBuilder.getBeanImpl());
			}
		}
	}
	
	private void processStatefulBeans(List<String> warnings) throws ModelException {
		if (statefulAnnotations.length > 0) {
			Collection classInfoObjectsOfStatefulBeans = (Collection) statefulAnnotations[0];
			Iterator beanClassesIterator = classInfoObjectsOfStatefulBeans.iterator();
			while (beanClassesIterator.hasNext()) {
				AnnotationRecord statefulAnnotation = (AnnotationRecord) beanClassesIterator.next();
				ClassInfo classInfoObject = (ClassInfo) statefulAnnotation.getOwner();
				AnnotationRecord.NamedMember beanNameMember = statefulAnnotation.getMember("name");
				String beanClass = classInfoObject.getName();
				String beanName = beanNameMember != null ? beanNameMember.getStringValue() : ClassUtils
						.getSuffixAfterLastDot(beanClass);
				SessionBeanImpl statefulBean = new SessionBeanImpl(getModuleImpl(), beanName);
				SessionBeanBuilder sbBuilder = new SessionBeanBuilder(classInfoObject, statefulAnnotation, statefulBean,
						this.getAnnotationsMetadata());
				warnings.addAll(sbBuilder.process());
				getModuleImpl().addBean(sbBuilder.getBeanImpl());
			}
		}
		
	}

}
