package com.sap.ejb3.model.builders.annotation.bcaextension;

import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.element.MethodInfo;
import com.sap.lib.javalang.tool.ReadResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects the methods of a class together with those of its superclasses and of all its
 * interfaces. Types under java. and javax. are left out.
 */
public class InheritanceInvolvedClassMembersInfo {

	private ClassInfo classInfo;
	private ReadResult annotationsMetadata;
	private Map<MethodIdentifier, MethodInfo> allMethodsInHierarchy = new LinkedHashMap<MethodIdentifier, MethodInfo>();
	private Map<String, Set<MethodIdentifier>> methodsByAnnotationName = new HashMap<String, Set<MethodIdentifier>>();

	/**
	 * @param _classInfo the class whose hierarchy is walked; null gives no methods
	 * @param _annotationsMetadata where the superclasses and interfaces are looked up
	 */
	public InheritanceInvolvedClassMembersInfo(ClassInfo _classInfo, ReadResult _annotationsMetadata) {
		classInfo = _classInfo;
		annotationsMetadata = _annotationsMetadata;
	}

	/**
	 * Walks the hierarchy, each type once and the nearest first, so the nearest declaration of a
	 * method wins. A type that can't be found adds a warning.
	 */
	public void processHierarchy(List warnings) {
		if (classInfo == null) {
			return;
		}
		LinkedList<ClassInfo> toVisit = new LinkedList<ClassInfo>();
		Set<String> seen = new HashSet<String>();
		toVisit.add(classInfo);
		seen.add(classInfo.getName());
		while (!toVisit.isEmpty()) {
			ClassInfo current = toVisit.removeFirst();
			for (MethodInfo method : current.getMethods()) {
				MethodIdentifier methodId = new MethodIdentifier(method.getName(), method.getParameters());
				if (!allMethodsInHierarchy.containsKey(methodId)) {
					allMethodsInHierarchy.put(methodId, method);
					for (String annotationName : method.getAnnotations().keySet()) {
						if (!methodsByAnnotationName.containsKey(annotationName)) {
							methodsByAnnotationName.put(annotationName, new HashSet<MethodIdentifier>());
						}
						methodsByAnnotationName.get(annotationName).add(methodId);
					}
				}
			}
			Map<String, ClassInfo> superTypes = new LinkedHashMap<String, ClassInfo>();
			if (current.getSuperclassName() != null && !isStandard(current.getSuperclassName())) {
				superTypes.put(current.getSuperclassName(), annotationsMetadata.getClass(current.getSuperclassName()));
			}
			superTypes.putAll(current.getInterfaces());
			for (Map.Entry<String, ClassInfo> superType : superTypes.entrySet()) {
				if (isStandard(superType.getKey()) || !seen.add(superType.getKey())) {
					continue;
				}
				if (superType.getValue() == null) {
					warnings.add("The type " + superType.getKey() + " in the hierarchy of " + classInfo.getName()
							+ " is not provided in the application archive file. Its methods are not taken into account.");
				} else {
					toVisit.add(superType.getValue());
				}
			}
		}
	}

	private boolean isStandard(String typeName) {
		return typeName.startsWith("java.") || typeName.startsWith("javax.");
	}

	public Map<MethodIdentifier, MethodInfo> getAllMethodsInHierarchy() {
		return allMethodsInHierarchy;
	}

	/**
	 * Annotation type name to the identifiers of the methods whose nearest declaration carries it.
	 */
	public Map<String, Set<MethodIdentifier>> getMethodsByAnnotationName() {
		return methodsByAnnotationName;
	}
}
