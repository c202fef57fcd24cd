/*
 * Builds Module models from EJB jar files. Class annotation metadata is read once for all the
 * given jars. Then, for each jar, buildModel makes an annotation-based module and reads the jar's
 * XML deployment descriptors in buildXMLModel into a second module. It merges the two with
 * ModuleMerger, applies the additional XML data to the merged result and checks element
 * identities. Warnings from every step, including failed closes, go into the caller's list, and
 * hard failures surface as ModelException. The annotation module must exist before the XML module
 * is built, because the XML filler is handed it.
 */
package com.sap.ejb3.model.builders;

import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.builders.annotation.AnnotationModelFiller;
import com.sap.ejb3.model.builders.annotation.bcaextension.ClassFinderImpl;
import com.sap.ejb3.model.builders.annotation.bcaextension.NonLeakingURLClassloader;
import com.sap.ejb3.model.builders.mergers.ModuleMerger;
import com.sap.ejb3.model.builders.xml.XMLAdditionalModelFiller;
import com.sap.ejb3.model.builders.xml.XMLModelFiller;
import com.sap.ejb3.model.builders.xml.validation.XmlContentErrorHandler;
import com.sap.ejb3.model.impl.ApplicationIdentityImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;
import com.sap.ejb3.model.impl.TreeNode;
import com.sap.engine.lib.converter.ConversionContext;
import com.sap.engine.lib.converter.ConversionException;
import com.sap.engine.lib.converter.impl.EJBConverter;
import com.sap.engine.lib.converter.impl.UnknownVersionException;
import com.sap.engine.lib.processor.EJB30EntityResolver;
import com.sap.lib.javalang.tool.ClassInfoReader;
import com.sap.lib.javalang.tool.ReadResult;
import com.sap.lib.javalang.tool.ReaderFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;

/**
 * Generic utilities for building ejb module model.
 *
 */
public class ModuleBuildingUtils {

  public final static String EJB_MODULE = "EJB module";

  /**
   * Builds one module from one jar. The application identity gets an empty name, and no
   * alternative descriptor is passed, so ejb-jar.xml comes from the jar itself.
   */
  public static Module createModule(String moduleFilePath, List<String> warningsHolder)
      throws ModelException {
    File moduleFile = new File(moduleFilePath);
    ReadResult annotationMetadata = null;
    ClassInfoReader classReader = new ReaderFactory().getReader();
    try {
      // Any failure of the class reader, checked or unchecked, is wrapped in ModelException.
      annotationMetadata = classReader.read(new File[] { moduleFile });
    } catch (Exception e) {
      throw new ModelException(e);
    }
    InputStream altdd = null;
    String appName = "";
    ApplicationIdentityImpl appID = new ApplicationIdentityImpl(appName);
    AnnotationModelFiller annModelFiller = new AnnotationModelFiller(appID,
        moduleFile.getName(), annotationMetadata);
    XMLModelFiller xmlModelFiller = new XMLModelFiller(appID,
        moduleFile.getName(), annotationMetadata);
    XMLAdditionalModelFiller xmlAdditionalModelFiller = new XMLAdditionalModelFiller(
        moduleFile.getName());
    return buildModel(annModelFiller, xmlModelFiller, xmlAdditionalModelFiller,
        moduleFile, warningsHolder, altdd);
  }

  /**
   * Reads annotation metadata for all jars in a single call, so every per-jar filler shares the
   * same read result and application identity; modules come back in the order of the given paths.
   */
  public static Collection<Module> createModules(String[] moduleFilePaths,
      String appName, List<String> warningsHolder) throws ModelException {
    Collection<Module> modules = new ArrayList<Module>();
    ReadResult annotationMetadata = null;
    ClassInfoReader classReader = new ReaderFactory().getReader();
    Collection<File> jarFiles = new ArrayList<File>();
    for (String jarPath : moduleFilePaths) {
      jarFiles.add(new File(jarPath));
    }
    try {
      annotationMetadata = classReader.read(jarFiles
          .toArray(new File[jarFiles.size()]));
    } catch (Exception e) {
      throw new ModelException(e);
    }
    InputStream altdd = null;
    ApplicationIdentityImpl appID = new ApplicationIdentityImpl(appName);
    // Each jar gets fresh fillers; a failure in any jar aborts the whole call and discards the
    // modules already built.
    for (File moduleFile : jarFiles) {
      AnnotationModelFiller annModelFiller = new AnnotationModelFiller(appID,
          moduleFile.getName(), annotationMetadata);
      XMLModelFiller xmlModelFiller = new XMLModelFiller(appID, moduleFile
          .getName(), annotationMetadata);
      XMLAdditionalModelFiller xmlAdditionalModelFiller = new XMLAdditionalModelFiller(
          moduleFile.getName());
      modules.add(buildModel(annModelFiller, xmlModelFiller,
          xmlAdditionalModelFiller, moduleFile, warningsHolder, altdd));
    }
    return modules;
  }

  /**
   * Same as the overload without a loader, except that class lookups made while reading go through
   * a ClassFinderImpl built on the given loader.
   */
  public static Collection<Module> createModules(String[] moduleFilePaths,
      String appName, List<String> warningsHolder, ClassLoader loader)
      throws ModelException {
    // A URLClassLoader is wrapped in NonLeakingURLClassloader before use; any other loader,
    // including null, is passed on unchanged.
    if (loader instanceof URLClassLoader) {
      loader = new NonLeakingURLClassloader((URLClassLoader) loader);
    }
    Collection<Module> modules = new ArrayList<Module>();
    ReadResult annotationMetadata = null;
    ReaderFactory factory = new ReaderFactory();
    factory.setClassFinder(new ClassFinderImpl(loader));
    ClassInfoReader classReader = factory.getReader();
    Collection<File> jarFiles = new ArrayList<File>();
    for (String jarPath : moduleFilePaths) {
      jarFiles.add(new File(jarPath));
    }
    try {
      annotationMetadata = classReader.read(jarFiles
          .toArray(new File[jarFiles.size()]));
    } catch (Exception e) {
      throw new ModelException(e);
    }
    InputStream altdd = null;
    ApplicationIdentityImpl appID = new ApplicationIdentityImpl(appName);
    for (File moduleFile : jarFiles) {
      AnnotationModelFiller annModelFiller = new AnnotationModelFiller(appID,
          moduleFile.getName(), annotationMetadata);
      XMLModelFiller xmlModelFiller = new XMLModelFiller(appID, moduleFile
          .getName(), annotationMetadata);
      XMLAdditionalModelFiller xmlAdditionalModelFiller = new XMLAdditionalModelFiller(
          moduleFile.getName());
      modules.add(buildModel(annModelFiller, xmlModelFiller,
          xmlAdditionalModelFiller, moduleFile, warningsHolder, altdd));
    }
    return modules;
  }

  /**
   * Order matters: the annotation module is built first because buildXMLModel hands it to the XML
   * filler. buildXMLModel also gives the additional filler its ejb-j2ee-engine.xml document, which
   * must be set before that filler's perform call further down.
   */
  private static Module buildModel(AnnotationModelFiller annModelFiller,
      XMLModelFiller xmlModelFiller,
      XMLAdditionalModelFiller xmlAdditionalModelFiller, File moduleFile,
      List<String> warningsHolder, InputStream altdd) throws ModelException {
    ModuleImpl annModule, xmlModule;
    try {
      annModule = (ModuleImpl) annModelFiller.perform(warningsHolder);
    } catch (Exception e) {
      throw new ModelException(e);
    }
    xmlModule = buildXMLModel(moduleFile, altdd, xmlModelFiller,
        xmlAdditionalModelFiller, annModule, warningsHolder);
    ModuleMerger metadataMerger = new ModuleMerger(xmlModule, annModule);
    // Merge warnings are appended, and the merged module, not either source module, is the one
    // that gets returned.
    warningsHolder.addAll(metadataMerger.process());
    Module module = metadataMerger.getMergedModule();
    xmlAdditionalModelFiller.perform(warningsHolder, module);
    // Both source modules drop their reference to the annotation read result once merging is done.
    annModule.setAnnotationsMetadata(null);
    xmlModule.setAnnotationsMetadata(null);
    // The merged module is cast to TreeNode for the identity check; any warning fails the build,
    // with the warning list's string form as the message.
    List<String> identityWarnings = new ArrayList<String>();
    ((TreeNode) module).checkIdentities(identityWarnings);
    if (identityWarnings.size() > 0) {
      throw new ModelException(identityWarnings.toString());
    }
    return module;
  }

  /**
   * Opens the jar as a zip, collects its descriptors in a ConversionContext and turns them into
   * DOM documents, then runs the XML filler against the annotation module. The finally block
   * closes the zip, each stream it finds in the context for the wanted names, and any alternative
   * descriptor stream, whether or not parsing succeeds.
   */
  private static ModuleImpl buildXMLModel(File moduleFile, InputStream altdd,
      XMLModelFiller xmlModelFiller,
      XMLAdditionalModelFiller xmlAdditionalModelFiller, Module annModule,
      List<String> warningsHolder) throws ModelException {
    ZipFile zip;
    try {
      zip = new ZipFile(moduleFile);
    } catch (IOException ioe) {
      throw new ModelException(ioe);
    }
    String[] wanted = { "META-INF/ejb-jar.xml", "META-INF/ejb-j2ee-engine.xml",
        "META-INF/persistent.xml" };
    ConversionContext ctx = null;
    try {
      // If descriptor lookup or conversion fails, only the zip needs closing here, because the
      // finally block below is not yet in effect.
      ctx = findAndConvertAllDescriptors(zip, altdd, warningsHolder);
    } catch (ModelException me) {
      warningsHolder.addAll(closeZip(zip));
      throw me;
    }
    // index of the descriptor being processed, reported on failure
    int lastAttempted = 0;
    try {
      try {
        Document[] docs = new Document[wanted.length];
        // When ejb-jar.xml is present, the context holds converted documents and each one is taken
        // from it. Otherwise the raw streams are parsed with a validating builder, and null is
        // left for any absent entry. Example: a jar with only ejb-j2ee-engine.xml yields docs =
        // {null, parsed, null}.
        if (ctx.getInputStream("META-INF/ejb-jar.xml") != null) {
          for (lastAttempted = 0; lastAttempted < wanted.length; lastAttempted++) {
            docs[lastAttempted] = ctx.getConvertedDocument(wanted[lastAttempted]);
          }
        } else {
          XmlContentErrorHandler errorHandler = new XmlContentErrorHandler(
              warningsHolder);
          DocumentBuilder docb = createDocumentBuilder(errorHandler);
          for (lastAttempted = 0; lastAttempted < wanted.length; lastAttempted++) {
            // Set before each parse so that errors reported through the handler name the zip and
            // the entry being parsed.
            errorHandler.setXmlIdentity(zip.getName(), wanted[lastAttempted]);
            InputStream is = ctx.getInputStream(wanted[lastAttempted]);
            docs[lastAttempted] = (is == null) ? null : docb.parse(is);
          }
        }
        // Slot 0 is ejb-jar.xml and slot 1 is ejb-j2ee-engine.xml, following the order of wanted.
        xmlModelFiller.setEjbJarXml(docs[0]);
        xmlModelFiller.setJ2eeEngineXml(docs[1]);
        xmlAdditionalModelFiller.setJ2eeEngineXml(docs[1]);
      } catch (Exception de) {
        throw new ModelException(
            "An error has occurred while trying to build a DOM document for"
                + " deployment descriptor of module " + moduleFile.getName()
                + " . Possible reason is that the deployment descriptor"
                + " is not a valid XML document" + wanted[lastAttempted], de);

      }
    } finally {
      for (int i = 0; i < wanted.length; i++) {
        InputStream is = ctx.getInputStream(wanted[i]);
        if (is != null) {
          warningsHolder.addAll(closeFileInputStream(is));
        }
      }
      warningsHolder.addAll(closeZip(zip));
      if (altdd != null) {
        warningsHolder.addAll(closeFileInputStream(altdd));
      }
    }
    // A ModelException from the XML filler is wrapped once more before it propagates.
    try {
      xmlModelFiller.setAnnotationModel((ModuleImpl) annModule);
      return (ModuleImpl) xmlModelFiller.perform(warningsHolder);
    } catch (ModelException me) {
      throw new ModelException(me);
    }
  }

  /**
   * Builds a validating, namespace-aware parser that drops comments and ignorable element
   * whitespace. EJB30EntityResolver resolves external entities, and the given handler receives
   * parse errors. Both kinds of factory failure become ModelException.
   */
  private final static DocumentBuilder createDocumentBuilder(
      ErrorHandler errorHandler) throws ModelException {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setIgnoringComments(true);
    dbf.setIgnoringElementContentWhitespace(true);
    dbf.setValidating(true);
    dbf.setNamespaceAware(true);
    try {
      DocumentBuilder db = dbf.newDocumentBuilder();
      db.setEntityResolver(new EJB30EntityResolver());
      db.setErrorHandler(errorHandler);
      return db;
    } catch (FactoryConfigurationError fce) {
      throw new ModelException(fce);
    } catch (ParserConfigurationException pce) {
      throw new ModelException(pce);
    }
  }

  /**
   * Returns an immutable empty list on success, or one warning holding the close failure's stack
   * trace, so callers can addAll the result in every case.
   */
  private static List<String> closeZip(ZipFile zip) {
    try {
      zip.close();
    } catch (IOException ioe) {
      ArrayList<String> warnings = new ArrayList<String>(1);
      warnings.add(exc2string(ioe));
      return warnings;
    }
    return Collections.EMPTY_LIST;
  }

  /**
   * Same contract as closeZip, applied to a single stream.
   */
  private static List<String> closeFileInputStream(InputStream fis) {
    try {
      fis.close();
    } catch (IOException ioe) {
      ArrayList<String> warnings = new ArrayList<String>(1);
      warnings.add(exc2string(ioe));
      return warnings;
    }
    return Collections.EMPTY_LIST;
  }

  /**
   * Registers the ejb-jar.xml stream and three further descriptor streams under their fixed names
   * in a validating ConversionContext, storing null for absent entries. Conversion runs only when
   * an ejb-jar.xml stream exists.
   */
  private static ConversionContext findAndConvertAllDescriptors(ZipFile zip,
      InputStream altdd, List warningsHolder) throws ModelException {
    ConversionContext ctx = new ConversionContext();
    ctx.setXmlValidating(true);
    String ioerr = "An error occured while reading deployment descriptor {0} "
        + "from ejb module {1}. Possible reason is that another program is "
        + "using the zip file,"
        + " or access to it might be denied, or perhaps the zip file itself has errors.";
    String[] dds = { "META-INF/ejb-j2ee-engine.xml",
        "META-INF/persistent.xml", "META-INF/storage.xml" };
    InputStream ejbjarStream = null;
    try {
      // An alternative descriptor, when given, replaces the jar's own ejb-jar.xml but is still
      // registered under the ejb-jar.xml name.
      if (altdd != null) {
        ejbjarStream = altdd;
      } else {
        ejbjarStream = getDDCaseInsensitive(zip, "META-INF/ejb-jar.xml");
      }
      ctx.setInputStream("META-INF/ejb-jar.xml", ejbjarStream);
    } catch (IOException ioe) {
      // The message is filled in with the entry name and the zip name.
      throw new ModelException(MessageFormat.format(ioerr,
          new Object[] { "META-INF/ejb-jar.xml",
              zip.getName() }));
    }
    for (int i = 0; i < dds.length; i++) {
      try {
        ctx.setInputStream(dds[i], getDDCaseInsensitive(zip, dds[i]));
      } catch (IOException ioe) {
        throw new ModelException(MessageFormat.format(ioerr, new Object[] {
            dds[i], zip.getName() }));
      }
    }
    if (ejbjarStream != null) {
      try {
        // A ConversionException becomes a ModelException that carries its message and cause.
        new EJBConverter(new EJB30EntityResolver())
            .convertStopOnUnknownVer(ctx);
      } catch (ConversionException ce) {
        throw new ModelException(
            "An error has occurred while EJB Container was converting "
                + "deployment descriptors for an application older than version 2.1"
                + " to version 2.1: " + ce.getMessage(), ce);
      } catch (UnknownVersionException uve) {
        // ignored: the descriptors are left unconverted
      }
    }
    return ctx;
  }

  /**
   * Opens the alternative descriptor file; a missing file becomes a ModelException naming the
   * module and the absolute path searched.
   */
  private static FileInputStream findAltDD(String moduleName, File altdd)
      throws ModelException {
    FileInputStream fis = null;
    try {
      return new FileInputStream(altdd);
    } catch (FileNotFoundException fnfe) {
      throw new ModelException(
          "Alternative descriptor has been specified for module "
              + moduleName
              + " however it was not found under path "
              + altdd.getAbsolutePath()
              + ". Check logs and traces for records regarding this file. If "
              + "no errors are found, " + "the file might has been deleted manually", fnfe);
    } finally {
      if (fis != null) {
        closeFileInputStream(fis);
      }
    }
  }

  /**
   * Scans the zip entries in order and opens the first whose name matches ignoring case; for
   * example, meta-inf/EJB-JAR.XML matches META-INF/ejb-jar.xml. Returns null when nothing matches,
   * and the caller owns the returned stream.
   */
  private static InputStream getDDCaseInsensitive(ZipFile zip, String entryName)
      throws IOException, ModelException {
    Enumeration entries = zip.entries();
    ZipEntry entry = null;
    while (entries.hasMoreElements()) {
      entry = (ZipEntry) entries.nextElement();
      if (entry.getName().equalsIgnoreCase(entryName)) {
        return zip.getInputStream(entry);
      }
    }
    return null;
  }

  /**
   * Renders the full stack trace, causes included, into a string using the platform default
   * charset; the close helpers use it to build their warnings.
   */
  public static String exc2string(Throwable e) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    e.printStackTrace(ps);
    ps.close();
    return baos.toString();
  }
}
