/*
 * Builds the model of the jar paths given as arguments, then prints each module with its session
 * beans and their views, and last the warnings gathered during the build. One path goes through
 * createModule; any other count goes through createModules under the application name "example".
 * Both calls fill the same warnings list, which is printed only after every module. Each optional
 * bean value is read through orNone, which turns a MissingOptionalDataException into the text
 * "none". print then writes either that text or a business interface with its methods.
 */
import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.Method;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;
import com.sap.ejb3.model.builders.ModuleBuildingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Prints the model of one EJB jar, or of several jars read as one application, then the
 * warnings. See the README for how to run it.
 */
public class PrintModule {

  /** One of the optional lookups of a bean. */
  interface Lookup<T> {
    /**
     * The bean getters passed in may throw when the bean has no such value; orNone catches that.
     */
    T get() throws MissingOptionalDataException;
  }

  public static void main(String[] jarPaths) throws Exception {
    List<String> warnings = new ArrayList<String>();
    // Exactly one path gives a one-element list; zero or several paths go to createModules.
    Collection<Module> modules = jarPaths.length == 1
        ? Collections.singletonList(ModuleBuildingUtils.createModule(jarPaths[0], warnings))
        : ModuleBuildingUtils.createModules(jarPaths, "example", warnings);
    for (Module module : modules) {
      System.out.println("Module " + module.getJarIdentity().getJarName() + ":" + module.getStringRepresentation());
      for (SessionBean bean : module.getBeans()) {
        System.out.println("Bean " + bean.getBeanName() + ", class " + bean.getBeanClass());
        System.out.println("  mapped name: " + orNone(bean::getMappedName));
        System.out.println("  JNDI name: " + orNone(bean::getAbsoluteJNDIBeanName));
        for (BusinessInterface local : bean.getBusinessLocal()) {
          print("business local", local);
        }
        for (BusinessInterface remote : bean.getBusinessRemote()) {
          print("business remote", remote);
        }
        // These views may come back from orNone as the string "none", which print writes as it
        // stands instead of listing methods.
        print("2.1 home", orNone(bean::getHome));
        print("2.1 remote", orNone(bean::getRemote));
        print("2.1 local home", orNone(bean::getLocalHome));
        print("2.1 local", orNone(bean::getLocal));
        print("web service endpoint", orNone(bean::getServiceEndpoint));
      }
    }
    System.out.println("Warnings: " + warnings.size());
    for (String warning : warnings) {
      System.out.println("  " + warning);
    }
  }

  private static Object orNone(Lookup<?> lookup) {
    try {
      return lookup.get();
    } catch (MissingOptionalDataException none) {
      return "none";
    }
  }

  private static void print(String view, Object itf) {
    // Anything that is not a BusinessInterface, such as the "none" text, is written through its
    // toString with no method lines.
    if (!(itf instanceof BusinessInterface)) {
      System.out.println("  " + view + ": " + itf);
      return;
    }
    BusinessInterface businessInterface = (BusinessInterface) itf;
    System.out.println("  " + view + ": " + businessInterface.getBusinessInterfaceName()
        + (businessInterface.isLocal() ? ", local" : "") + ", " + businessInterface.getEJBVersion());
    for (Method method : businessInterface.getBusinessInterfaceMethods()) {
      // The parameter value is appended through its own toString right after the method name.
      System.out.println("    " + method.getReturnType() + " " + method.getMethodName() + method.getMethodParams());
    }
  }
}
