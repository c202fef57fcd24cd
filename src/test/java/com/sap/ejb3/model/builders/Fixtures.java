package com.sap.ejb3.model.builders;

import com.sap.ejb.annotations.ExcludeFromImport;

import java.io.Serializable;

import javax.ejb.EnterpriseBean;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.xml.ws.WebServiceProvider;

/*
 * Beans and interfaces that the tests pack into jars; each test chooses the classes of its jar.
 * The beans are abstract: the model reads their class files only.
 */

interface Greeter {
  String greet(String name, int times);
}

@Local
interface Hello extends Greeter {
  int count();
}

@Stateless
abstract class HelloBean implements Hello {
}

@Stateless(name = "Named", mappedName = "mapped/Named")
abstract class NamedBean implements Hello {
}

interface Plain {
  void plain();
}

@Remote
interface Far {
  void far();
}

interface Listed {
  void listed();
}

/** Never put in a jar. */
interface Absent {
}

@Stateless
@Local(Listed.class)
abstract class MixBean implements Plain, Far, Serializable, EnterpriseBean, Absent {
}

@Stateless
@Local(Far.class)
abstract class LocalFarBean implements Far {
}

@Stateless
@Remote(Listed.class)
abstract class RemoteBean implements Plain {
}

@Stateless
abstract class ExcludingBean implements Hello {
  @ExcludeFromImport
  public abstract int count();
}

interface Endpoint {
  String echo(String text);
}

@Stateless
@WebService(endpointInterface = "com.sap.ejb3.model.builders.Endpoint")
abstract class ServiceBean {
}

@Stateless
@WebService
abstract class PlainServiceBean {
}

@Stateless
@WebServiceProvider
abstract class ProviderBean {
}

/** Declared in the tests' ejb-jar.xml only. */
abstract class DeclaredBean implements Plain {
}

@Stateless(name = "Both")
abstract class BothBean implements Plain, Far {
}
