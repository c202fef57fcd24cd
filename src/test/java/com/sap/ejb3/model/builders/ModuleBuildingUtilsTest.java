/*
 * Checks that ModuleBuildingUtils.createModule turns a jar written by TestJars into a Module
 * holding one session bean with its local business interface, and that both a text file and a path
 * that does not exist end in ModelException.
 */
package com.sap.ejb3.model.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;
import com.sap.ejb3.model.impl.ModelException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModuleBuildingUtilsTest {

  /**
   * JUnit gives each test a fresh temporary folder, so jars written by one test are not seen by
   * another.
   */
  @TempDir
  Path folder;

  @Test
  void createModuleReadsAnAnnotatedJar() throws Exception {
    // Greeter is packed too, and the expected description below lists its greet method under
    // Hello, so methods Hello inherits count as its own.
    String jar = TestJars.jar(folder, "hello.jar", new Class<?>[] { HelloBean.class, Hello.class, Greeter.class });
    List<String> warnings = new ArrayList<>();

    Module module = ModuleBuildingUtils.createModule(jar, warnings);

    assertEquals("hello.jar", module.getJarIdentity().getJarName());
    // The bean is taken before the size check, so an empty bean set throws NoSuchElementException
    // here instead of failing the assertion.
    SessionBean bean = module.getBeans().iterator().next();
    assertEquals(1, module.getBeans().size());
    assertEquals("HelloBean", bean.getBeanName());
    assertEquals(HelloBean.class.getName(), bean.getBeanClass());
    assertEquals(Set.of("Hello[count() int, greet(java.lang.String, int) java.lang.String]"),
        TestJars.describe(bean.getBusinessLocal()));
    // HelloBean has no remote interface, so this expects an empty set; a null would fail the
    // assertion.
    assertEquals(Set.of(), bean.getBusinessRemote());
    assertEquals(List.of(), warnings);
  }

  @Test
  void aPathThatIsNotAJarIsAModelException() throws Exception {
    Path text = Files.writeString(folder.resolve("notes.txt"), "not a jar");
    List<String> warnings = new ArrayList<>();

    // The first call passes a file that is not a zip, the second a path where nothing exists.
    assertThrows(ModelException.class, () -> ModuleBuildingUtils.createModule(text.toString(), warnings));
    assertThrows(ModelException.class, () -> ModuleBuildingUtils.createModule(folder.resolve("missing.jar").toString(), warnings));
  }
}
