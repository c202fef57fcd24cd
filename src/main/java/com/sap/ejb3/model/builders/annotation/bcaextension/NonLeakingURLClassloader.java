package com.sap.ejb3.model.builders.annotation.bcaextension;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;

/**
 * Class loader over a URLClassLoader whose resource streams are opened without the JVM's jar
 * cache, so reading classes through it leaves no jar file open.
 */
public class NonLeakingURLClassloader extends ClassLoader {

	public NonLeakingURLClassloader(URLClassLoader loader) {
		super(loader);
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		URL resource = getResource(name);
		if (resource == null) {
			return null;
		}
		try {
			URLConnection connection = resource.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ioe) {
			return null;
		}
	}
}
