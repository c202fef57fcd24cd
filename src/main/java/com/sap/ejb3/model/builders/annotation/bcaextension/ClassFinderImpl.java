package com.sap.ejb3.model.builders.annotation.bcaextension;

import com.sap.lib.javalang.tool.ClassFinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Finds the class files that are in none of the read jars among the resources of a class loader.
 */
public class ClassFinderImpl implements ClassFinder {

	private ClassLoader loader;

	public ClassFinderImpl(ClassLoader _loader) {
		loader = _loader;
	}

	public byte[] findClassBytes(String className) {
		InputStream classFile = loader.getResourceAsStream(className.replace('.', '/') + ".class");
		if (classFile == null) {
			return null;
		}
		try {
			try {
				return classFile.readAllBytes();
			} finally {
				classFile.close();
			}
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		}
	}
}
