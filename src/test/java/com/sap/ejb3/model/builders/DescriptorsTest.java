/*
 * Checks session beans read from META-INF/ejb-jar.xml and META-INF/ejb-j2ee-engine.xml, alone and
 * merged with annotations. Each test packs fixture classes and descriptor texts into module.jar in
 * its own temporary folder through read. Every build in a test adds to the same warnings list.
 * ejbJar and session produce the descriptor text. Broken or inconsistent descriptors are expected
 * to stop the build with a ModelException, while missing classes, unknown beans and duplicated
 * interfaces only add warnings.
 */
package com.sap.ejb3.model.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.ejb3.model.EJBVersion;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * META-INF/ejb-jar.xml and META-INF/ejb-j2ee-engine.xml, and their merge with the annotations.
 */
class DescriptorsTest {

  static final String EJB_JAR = "META-INF/ejb-jar.xml";

  static final String ENGINE = "META-INF/ejb-j2ee-engine.xml";

  /**
   * Package of the fixture classes, prefixed to the class names written into descriptors.
   */
  static final String P = "com.sap.ejb3.model.builders.";

  @TempDir
  Path folder;

  List<String> warnings = new ArrayList<>();

  static String ejbJar(String enterpriseBeans) {
    // The root element carries the javaee namespace; XmlUtils matches children by local name, so
    // they still read. Every descriptor built here names client.jar as its ejb-client-jar.
    return "<ejb-jar xmlns='http://java.sun.com/xml/ns/javaee' version='3.0'><enterprise-beans>" + enterpriseBeans
        + "</enterprise-beans><ejb-client-jar>client.jar</ejb-client-jar></ejb-jar>";
  }

  /**
   * children is inserted as raw XML after ejb-name, so each caller writes whatever elements its
   * case needs.
   */
  static String session(String name, String children) {
    return "<session><ejb-name>" + name + "</ejb-name>" + children + "</session>";
  }

  /**
   * entries are passed on as descriptor path and text pairs, as in ENGINE followed by engine;
   * every call names the jar module.jar.
   */
  Module read(Class<?>[] classes, String... entries) throws Exception {
    return ModuleBuildingUtils.createModule(TestJars.jar(folder, "module.jar", classes, entries), warnings);
  }

  /**
   * A set of names makes the comparison independent of the order in which getBeans returns beans.
   */
  static Set<String> beanNames(Module module) {
    Set<String> names = new TreeSet<>();
    for (SessionBean bean : module.getBeans()) {
      names.add(bean.getBeanName());
    }
    return names;
  }

  @Test
  void declaredSessionBeanGetsItsViews() throws Exception {
    // Cart is declared Stateful with the same class, yet only Declared is expected in the module.
    // The ejb-class text is wrapped in a line break and spaces that are expected to be trimmed
    // away.
    Module module = read(new Class<?>[] { DeclaredBean.class, Plain.class, Listed.class, Far.class, Endpoint.class },
        EJB_JAR, ejbJar(session("Declared", "<home>old.Home</home><remote>old.Remote</remote>"
            + "<local-home>old.LocalHome</local-home><local>old.Local</local><business-local>" + P + "Listed</business-local>"
            + "<business-remote>" + P + "Far</business-remote><service-endpoint>" + P + "Endpoint</service-endpoint>"
            + "<ejb-class>\n  " + P + "DeclaredBean\n</ejb-class><session-type>Stateless</session-type>")
            + session("Cart", "<ejb-class>" + P + "DeclaredBean</ejb-class><session-type>Stateful</session-type>")));

    assertEquals(Set.of("Declared"), beanNames(module));
    SessionBean bean = TestJars.bean(module, "Declared");
    assertEquals(P + "DeclaredBean", bean.getBeanClass());
    // Plain is named nowhere in the descriptor but is expected among the local views next to
    // Listed.
    assertEquals(Set.of("Listed[listed() void]", "Plain[plain() void]"), TestJars.describe(bean.getBusinessLocal()));
    assertEquals(Set.of("Far[far() void]"), TestJars.describe(bean.getBusinessRemote()));
    assertEquals("Endpoint[echo(java.lang.String) java.lang.String]", TestJars.describe(bean.getServiceEndpoint()));
    // The 2.1 home and component names are kept as written, although no old.* class is in the jar.
    assertEquals("old.Home", bean.getHome().getBusinessInterfaceName());
    assertEquals("old.LocalHome", bean.getLocalHome().getBusinessInterfaceName());
    assertEquals("old.Remote", bean.getRemote().getBusinessInterfaceName());
    // Views from the remote and local elements are marked 2.1 or lower; isLocal is false for
    // remote and true for local.
    assertEquals(EJBVersion.version_2_1_or_lower, bean.getRemote().getEJBVersion());
    assertFalse(bean.getRemote().isLocal());
    assertEquals("old.Local", bean.getLocal().getBusinessInterfaceName());
    assertEquals(EJBVersion.version_2_1_or_lower, bean.getLocal().getEJBVersion());
    assertTrue(bean.getLocal().isLocal());
    // Comes from the ejb-client-jar element that ejbJar always writes.
    assertEquals("client.jar", ((ModuleImpl) module).getClientJarName());
  }

  @Test
  void descriptorWinsOverAnnotationsThatFillTheRest() throws Exception {
    Module module = read(new Class<?>[] { BothBean.class, Plain.class, Far.class, HelloBean.class, Hello.class, Greeter.class,
        DeclaredBean.class }, EJB_JAR, ejbJar(session("Both", "<business-remote>" + P + "Plain</business-remote><session-type>Stateless</session-type>")
            + session("Declared", "<ejb-class>" + P + "DeclaredBean</ejb-class><session-type>Stateless</session-type>")));

    // HelloBean appears in no descriptor, so it comes from its annotation and joins the two
    // declared beans.
    assertEquals(Set.of("Both", "Declared", "HelloBean"), beanNames(module));
    SessionBean both = TestJars.bean(module, "Both");
    assertEquals(P + "BothBean", both.getBeanClass());
    // The descriptor names only Plain as remote, yet Far is expected too, and there is no local
    // view: the descriptor's choice is kept and annotations add to it.
    assertEquals(Set.of(), both.getBusinessLocal());
    assertEquals(Set.of("Far[far() void]", "Plain[plain() void]"), TestJars.describe(both.getBusinessRemote()));
  }

  @Test
  void engineDescriptorGivesJndiNamesWithAndWithoutEjbJar() throws Exception {
    String engine = "<ejb-j2ee-engine><enterprise-beans>"
        + "<enterprise-bean><ejb-name>Ghost</ejb-name><jndi-name>ghost</jndi-name></enterprise-bean>"
        + "<enterprise-bean><ejb-name>HelloBean</ejb-name><jndi-name>hello/Jndi</jndi-name></enterprise-bean>"
        + "</enterprise-beans></ejb-j2ee-engine>";
    Class<?>[] hello = { HelloBean.class, Hello.class, Greeter.class };

    // The engine descriptor alone supplies the JNDI name. Ghost is a bean in neither the jar nor
    // an ejb-jar.xml, so a warning about its metadata is expected. A SAXParseException(Error)
    // warning is also expected, reported rather than thrown.
    assertEquals("hello/Jndi", TestJars.bean(read(hello, ENGINE, engine), "HelloBean").getAbsoluteJNDIBeanName());
    assertTrue(warnings.stream().anyMatch(w -> w.contains("metadata defined for bean Ghost")), warnings.toString());
    assertTrue(warnings.stream().anyMatch(w -> w.startsWith("SAXParseException(Error)")), warnings.toString());

    // Cleared, so the second build's Ghost warning is checked on its own.
    warnings.clear();
    // With ejb-jar.xml declaring the bean as well, the engine descriptor still gives its JNDI
    // name.
    Module declared = read(hello, EJB_JAR, ejbJar(session("HelloBean", "<session-type>Stateless</session-type>")), ENGINE, engine);
    assertEquals("hello/Jndi", TestJars.bean(declared, "HelloBean").getAbsoluteJNDIBeanName());
    assertTrue(warnings.stream().anyMatch(w -> w.contains("metadata defined for bean Ghost")), warnings.toString());
  }

  @Test
  void inconsistentOrBrokenDescriptorsAndMissingBeanClasses() throws Exception {
    Class<?>[] none = {};
    String halfBean = "<ejb-class>old.HalfBean</ejb-class><session-type>Stateless</session-type>";
    // A local-home without a local is expected to be inconsistent and stop the build; the next
    // case shows the same for a home without a remote.
    assertTrue(assertThrows(ModelException.class, () -> read(none, EJB_JAR,
        ejbJar(session("Half", "<local-home>old.LocalHome</local-home>" + halfBean)))).getMessage().contains("is not consistent"));
    assertTrue(assertThrows(ModelException.class, () -> read(none, EJB_JAR,
        ejbJar(session("Half", "<home>old.Home</home>" + halfBean)))).getMessage().contains("is not consistent"));
    // Two ejb-class children break the single-child rule of XmlUtils.getOptionalSingleChild.
    assertTrue(assertThrows(ModelException.class, () -> read(none, EJB_JAR, ejbJar(session("Twice", "<ejb-class>a.One</ejb-class>"
        + "<ejb-class>a.Two</ejb-class><session-type>Stateless</session-type>")))).getMessage().contains("more than one ejb-class"));
    // A session without session-type fails through XmlUtils.getMandatorySingleChild.
    assertTrue(assertThrows(ModelException.class, () -> read(none, EJB_JAR, ejbJar(session("Untyped", ""))))
        .getMessage().contains("no session-type"));
    // An unclosed ejb-jar.xml is rejected as not well-formed. An unclosed engine descriptor is
    // reported as not valid.
    assertTrue(assertThrows(ModelException.class, () -> read(none, EJB_JAR, "<ejb-jar><enterprise-beans>"))
        .getMessage().contains("not a well-formed XML document"));
    assertTrue(assertThrows(ModelException.class, () -> read(none, ENGINE, "<ejb-j2ee-engine>"))
        .getMessage().contains("not a valid XML document"));

    // Neither LostBean nor Listed is in the jar, yet the build goes on. The named interface is
    // kept with no methods, shown as Listed[], and a warning names the missing bean class.
    Module module = read(none, EJB_JAR, ejbJar(session("Lost", "<business-local>" + P + "Listed</business-local>"
        + "<ejb-class>" + P + "LostBean</ejb-class><session-type>Stateless</session-type>")));
    assertEquals(Set.of("Listed[]"), TestJars.describe(TestJars.bean(module, "Lost").getBusinessLocal()));
    assertTrue(warnings.contains("Bean class " + P + "LostBean is not available in the ejb module archive file."), warnings.toString());
  }

  @Test
  void interfaceNamedTwiceIsKeptOnceWithAWarning() throws Exception {
    // Listed and Far are each named twice.
    Module module = read(new Class<?>[] { DeclaredBean.class, Plain.class, Listed.class, Far.class }, EJB_JAR, ejbJar(session("Twice",
        "<business-local>" + P + "Listed</business-local><business-local>" + P + "Listed</business-local><business-remote>" + P
            + "Far</business-remote><business-remote>" + P + "Far</business-remote><ejb-class>" + P + "DeclaredBean</ejb-class>"
            + "<session-type>Stateless</session-type>")));

    SessionBean bean = TestJars.bean(module, "Twice");
    // Each duplicate collapses into one view. Plain is expected beside Listed, as in
    // declaredSessionBeanGetsItsViews.
    assertEquals(Set.of("Listed[listed() void]", "Plain[plain() void]"), TestJars.describe(bean.getBusinessLocal()));
    assertEquals(Set.of("Far[far() void]"), TestJars.describe(bean.getBusinessRemote()));
    // Two pairs of duplicates give one "Duplicated model element" warning each.
    assertEquals(2, warnings.stream().filter(w -> w.startsWith("Duplicated model element")).count(), warnings.toString());
  }
}
