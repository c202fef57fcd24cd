/*
 * Builds jar files for the tests from the compiled test classes plus optional text entries, and
 * turns beans and business interfaces of a Module into sorted strings that tests compare with
 * assertEquals. The jar method returns the path as a string, the form that
 * ModuleBuildingUtils.createModule takes; bean and describe then read the Module built from it.
 */
package com.sap.ejb3.model.builders;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.Method;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
 * Writes the jars that the tests read, and prints what the tests compare.
 */
final class TestJars {

  private TestJars() {
  }

  /**
   * A jar holding the class files of the given classes, then each entry name followed by its text.
   */
  static String jar(Path folder, String name, Class<?>[] classes, String... entries) throws IOException {
    Path jar = folder.resolve(name);
    try (OutputStream file = Files.newOutputStream(jar); JarOutputStream out = new JarOutputStream(file)) {
      for (Class<?> type : classes) {
        // Maps a class name such as com.sap.ejb3.model.builders.Hello to the entry
        // com/sap/ejb3/model/builders/Hello.class, which is also the resource path used to fetch
        // its bytes.
        String entry = type.getName().replace('.', '/') + ".class";
        out.putNextEntry(new ZipEntry(entry));
        // A class the loader cannot find as a resource gives a null stream, and transferTo then
        // throws NullPointerException.
        try (InputStream in = type.getClassLoader().getResourceAsStream(entry)) {
          in.transferTo(out);
        }
      }
      // The extra arguments alternate entry name and text, e.g. "META-INF/ejb-jar.xml" then its
      // XML; an odd count makes entries[i + 1] throw ArrayIndexOutOfBoundsException.
      for (int i = 0; i < entries.length; i += 2) {
        out.putNextEntry(new ZipEntry(entries[i]));
        out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
      }
    }
    // The path is returned only after both streams are closed, so the jar's directory has been
    // written before any test reads it.
    return jar.toString();
  }

  static SessionBean bean(Module module, String name) {
    for (SessionBean bean : module.getBeans()) {
      if (bean.getBeanName().equals(name)) {
        return bean;
      }
    }
    // A missing bean fails the test with the beans that are present, instead of returning null.
    throw new AssertionError("no bean " + name + " in " + module.getBeans());
  }

  /**
   * Interface names, each with its methods, sorted: "Hello[count() int, greet(java.lang.String, int) java.lang.String]".
   */
  static Set<String> describe(Set<BusinessInterface> interfaces) {
    // A TreeSet keeps the strings sorted, so a failed assertion prints them in a stable order.
    Set<String> result = new TreeSet<>();
    for (BusinessInterface itf : interfaces) {
      result.add(describe(itf));
    }
    return result;
  }

  static String describe(BusinessInterface itf) {
    Set<String> methods = new TreeSet<>();
    for (Method method : itf.getBusinessInterfaceMethods()) {
      // Gives, e.g., "greet(java.lang.String, int) java.lang.String"; a method without parameters
      // gives "count() int".
      methods.add(method.getMethodName() + "(" + String.join(", ", method.getMethodParams()) + ") " + method.getReturnType());
    }
    // The package prefix is cut and the TreeSet's toString adds the brackets and ", " separators,
    // giving "Hello[count() int, greet(java.lang.String, int) java.lang.String]".
    return itf.getBusinessInterfaceName().replace("com.sap.ejb3.model.builders.", "") + methods;
  }
}
