/*
 * Checks building across jars. createModules reads the jars of one application together, an
 * optional class loader supplies classes found in none of the jars, and the built model tree is
 * printed, serialized and checked with checkIdentities. Each test gets its own temporary folder
 * and an empty warnings list, and packs its fixture classes with TestJars.jar. beanJar and
 * interfacesJar split the bean from its interfaces, so a test can read them together or apart.
 */
package com.sap.ejb3.model.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;
import com.sap.ejb3.model.impl.BeanIdentityImpl;
import com.sap.ejb3.model.impl.TreeNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Several jars of one application, classes found through a class loader, and the model tree.
 */
class ApplicationTest {

  /**
   * Hello's local view with both of its methods, count() and greet(String, int), as
   * TestJars.describe writes it.
   */
  static final String HELLO = "Hello[count() int, greet(java.lang.String, int) java.lang.String]";

  @TempDir
  Path folder;

  List<String> warnings = new ArrayList<>();

  String beanJar() throws Exception {
    return TestJars.jar(folder, "beans.jar", new Class<?>[] { HelloBean.class });
  }

  String interfacesJar() throws Exception {
    return TestJars.jar(folder, "interfaces.jar", new Class<?>[] { Hello.class, Greeter.class });
  }

  @Test
  void jarsOfOneApplicationAreReadTogether() throws Exception {
    // The modules are expected back in the order of the paths: the beans jar first, then the
    // interfaces jar.
    Iterator<Module> modules = ModuleBuildingUtils.createModules(new String[] { beanJar(), interfacesJar() }, "shop", warnings).iterator();

    Module beans = modules.next();
    Module interfaces = modules.next();
    assertEquals("shop", beans.getJarIdentity().getApplicationIdentity().getApplicationName());
    assertEquals("shop", interfaces.getJarIdentity().getApplicationIdentity().getApplicationName());
    assertEquals(Set.of(), interfaces.getBeans());
    // Hello lives in the other jar, yet it is resolved with both methods and no warning, because
    // the two jars are read as one application.
    assertEquals(Set.of(HELLO), TestJars.describe(beans.getBeans().iterator().next().getBusinessLocal()));
    assertEquals(List.of(), warnings);
  }

  @Test
  void classesInNoJarAreFoundThroughTheLoader() throws Exception {
    String[] beans = { beanJar() };
    // With a null parent, this loader sees only the interfaces jar and the bootstrap classes, not
    // the test classpath.
    URLClassLoader loader = new URLClassLoader(new URL[] { Path.of(interfacesJar()).toUri().toURL() }, null);

    Module module = ModuleBuildingUtils.createModules(beans, "shop", warnings, loader).iterator().next();
    assertEquals(Set.of(HELLO), TestJars.describe(module.getBeans().iterator().next().getBusinessLocal()));
    assertEquals(List.of(), warnings);

    // Without the loader, the same beans jar leaves Hello unresolved: the local view is empty and
    // a warning names Hello. The list still holds nothing from the first build, which was checked
    // to be empty.
    module = ModuleBuildingUtils.createModules(beans, "shop", warnings).iterator().next();
    assertEquals(Set.of(), module.getBeans().iterator().next().getBusinessLocal());
    assertTrue(warnings.stream().anyMatch(w -> w.contains(Hello.class.getName() + " of bean") && w.contains("is not provided")),
        warnings.toString());
  }

  @Test
  void modelTreeIsPrintedLevelByLevel() throws Exception {
    Module module = ModuleBuildingUtils.createModule(
        TestJars.jar(folder, "hello.jar", new Class<?>[] { HelloBean.class, Hello.class, Greeter.class }), warnings);

    // The expected text starts with an empty line. The jar follows with no indent, then the bean,
    // the interface and its methods, each level indented two more spaces. Every line ends in CRLF.
    assertEquals("\r\n*hello.jar\r\n  *hello.jar*HelloBean\r\n    " + Hello.class.getName() + "\r\n      " + Hello.class.getName()
        + "*count$[]\r\n      " + Hello.class.getName() + "*greet$[java.lang.String, int]\r\n", module.getStringRepresentation());
  }

  @Test
  void mergedModuleSerializesAndReadsBack() throws Exception {
    // The descriptor adds Plain as a business-remote, and the expected remote set also holds Far,
    // so this bean is merged from the descriptor and the annotations.
    Module module = ModuleBuildingUtils.createModule(TestJars.jar(folder, "both.jar", new Class<?>[] { BothBean.class, Plain.class,
        Far.class }, DescriptorsTest.EJB_JAR, DescriptorsTest.ejbJar(DescriptorsTest.session("Both",
            "<business-remote>" + Plain.class.getName() + "</business-remote><session-type>Stateless</session-type>"))), warnings);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // The round trip must keep the merged module: the copy prints the same tree and keeps both
      // remote views.
      out.writeObject(module);
    }
    Module copy = (Module) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(module.getStringRepresentation(), copy.getStringRepresentation());
    assertEquals(Set.of("Far[far() void]", "Plain[plain() void]"), TestJars.describe(copy.getBeans().iterator().next().getBusinessRemote()));
  }

  @Test
  void checkIdentitiesReportsANodeRenamedAfterItWasAdded() throws Exception {
    Module module = ModuleBuildingUtils.createModule(
        TestJars.jar(folder, "hello.jar", new Class<?>[] { HelloBean.class, Hello.class, Greeter.class }), warnings);
    List<String> identityWarnings = new ArrayList<>();
    ((TreeNode) module).checkIdentities(identityWarnings);
    assertEquals(List.of(), identityWarnings);

    SessionBean bean = module.getBeans().iterator().next();
    ((TreeNode) bean).setTreeNodeIdentity(new BeanIdentityImpl("", "hello.jar", "Renamed"));
    ((TreeNode) module).checkIdentities(identityWarnings);
    assertEquals(1, identityWarnings.size(), identityWarnings.toString());
  }
}
