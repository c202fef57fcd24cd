/*
 * Checks the annotation-only rules by building one jar of fixture classes once, before any test
 * runs. The module and its warnings list are shared by every test. Beans are looked up by name
 * through TestJars.bean. Interfaces are compared as the strings from TestJars.describe, which put
 * the interface name first and its methods in brackets.
 */
package com.sap.ejb3.model.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of builders/annotation, read from one jar of annotated classes without descriptors.
 */
class AnnotationRulesTest {

  static List<String> warnings = new ArrayList<>();

  static Module module;

  @BeforeAll
  static void readJar(@TempDir Path folder) throws Exception {
    String jar = TestJars.jar(folder, "rules.jar", new Class<?>[] { Greeter.class, Hello.class, HelloBean.class,
        NamedBean.class, Plain.class, Far.class, Listed.class, MixBean.class, LocalFarBean.class, RemoteBean.class,
        ExcludingBean.class, Endpoint.class, ServiceBean.class, PlainServiceBean.class, ProviderBean.class });
    module = ModuleBuildingUtils.createModule(jar, warnings);
  }

  static SessionBean bean(String name) {
    return TestJars.bean(module, name);
  }

  @Test
  void beanNameAndMappedNameComeFromStateless() throws Exception {
    SessionBean named = bean("Named");
    assertEquals(NamedBean.class.getName(), named.getBeanClass());
    assertEquals("mapped/Named", named.getMappedName());
    // HelloBean is expected to have no mapped name, so the optional getter throws instead of
    // returning null.
    assertThrows(MissingOptionalDataException.class, () -> bean("HelloBean").getMappedName());
  }

  @Test
  void businessInterfacesAreClassifiedLocalOrRemote() {
    SessionBean mix = bean("MixBean");
    assertEquals(Set.of("Listed[listed() void]", "Plain[plain() void]"), TestJars.describe(mix.getBusinessLocal()));
    assertEquals(Set.of("Far[far() void]"), TestJars.describe(mix.getBusinessRemote()));
    for (BusinessInterface local : mix.getBusinessLocal()) {
      assertTrue(local.isLocal());
    }
    // Absent is not packed into the jar, so the build is expected to warn that it is missing. The
    // warning is matched by its start and one phrase.
    assertTrue(warnings.stream().anyMatch(w -> w.startsWith("The interface " + Absent.class.getName())
        && w.contains("is not provided in the application archive file")), warnings.toString());

    SessionBean remote = bean("RemoteBean");
    // RemoteBean is expected to have no local views, which shows as an empty set rather than an
    // exception.
    assertEquals(Set.of(), remote.getBusinessLocal());
    assertEquals(Set.of("Listed[listed() void]", "Plain[plain() void]"), TestJars.describe(remote.getBusinessRemote()));

    // the bean class's @Local wins over the @Remote of the interface
    SessionBean localFar = bean("LocalFarBean");
    assertEquals(Set.of("Far[far() void]"), TestJars.describe(localFar.getBusinessLocal()));
    assertEquals(Set.of(), localFar.getBusinessRemote());
  }

  @Test
  void excludedBeanMethodIsLeftOutOfTheInterface() {
    // Compared with the full Hello view in ApplicationTest, count() is expected to be left out
    // here and only greet to remain.
    assertEquals(Set.of("Hello[greet(java.lang.String, int) java.lang.String]"),
        TestJars.describe(bean("ExcludingBean").getBusinessLocal()));
  }

  @Test
  void webServiceGivesTheEndpointWithItsMethods() throws Exception {
    assertEquals("Endpoint[echo(java.lang.String) java.lang.String]",
        TestJars.describe(bean("ServiceBean").getServiceEndpoint()));

    BusinessInterface withoutInterface = bean("PlainServiceBean").getServiceEndpoint();
    // A web service bean without an endpoint interface still gets an endpoint view, with a null
    // name and no methods, rather than a MissingOptionalDataException.
    assertNull(withoutInterface.getBusinessInterfaceName());
    assertEquals(Set.of(), withoutInterface.getBusinessInterfaceMethods());

    BusinessInterface provider = bean("ProviderBean").getServiceEndpoint();
    assertNull(provider.getBusinessInterfaceName());
    assertEquals(Set.of(), provider.getBusinessInterfaceMethods());
  }
}
