/*
 * Stand-in for the host's class-file reading library (com.sap.lib.javalang), which no registry
 * serves: turns a class file into a ClassInfo with ASM.
 */
package com.sap.lib.javalang.tool;

import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ClassInfo;
import com.sap.lib.javalang.element.ElementInfo;
import com.sap.lib.javalang.element.MethodInfo;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class ClassFileParser extends ClassVisitor {

  private ReadResult readResult;

  private ClassInfo classInfo;

  private ClassFileParser(ReadResult _readResult) {
    super(Opcodes.ASM9);
    readResult = _readResult;
  }

  static ClassInfo parse(byte[] classFile, ReadResult readResult) {
    ClassFileParser parser = new ClassFileParser(readResult);
    new ClassReader(classFile).accept(parser, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    return parser.classInfo;
  }

  @Override
  public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
    String[] interfaceNames = new String[interfaces.length];
    for (int i = 0; i < interfaces.length; i++) {
      interfaceNames[i] = Type.getObjectType(interfaces[i]).getClassName();
    }
    classInfo = new ClassInfo(Type.getObjectType(name).getClassName(),
        superName == null ? null : Type.getObjectType(superName).getClassName(), interfaceNames, readResult);
  }

  @Override
  public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
    return annotate(classInfo, descriptor);
  }

  @Override
  public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
    if (name.startsWith("<") || (access & Opcodes.ACC_SYNTHETIC) != 0) {
      return null;
    }
    Type[] argumentTypes = Type.getArgumentTypes(descriptor);
    String[] parameters = new String[argumentTypes.length];
    for (int i = 0; i < argumentTypes.length; i++) {
      parameters[i] = argumentTypes[i].getClassName();
    }
    final MethodInfo method = new MethodInfo(name, parameters, Type.getReturnType(descriptor).getClassName());
    classInfo.addMethod(method);
    return new MethodVisitor(Opcodes.ASM9) {
      @Override
      public AnnotationVisitor visitAnnotation(String annotationDescriptor, boolean visible) {
        return annotate(method, annotationDescriptor);
      }
    };
  }

  private static AnnotationVisitor annotate(ElementInfo element, String descriptor) {
    AnnotationRecord annotation = new AnnotationRecord(element);
    element.getAnnotations().put(Type.getType(descriptor).getClassName(), annotation);
    return new ValueReader(annotation, null, null);
  }

  /**
   * Stores the member values of an annotation, or the elements of one of its array members.
   */
  private static class ValueReader extends AnnotationVisitor {

    private AnnotationRecord annotation;

    private ValueReader arrayOwner;

    private String arrayName;

    private List<AnnotationRecord.Member> elements = new ArrayList<AnnotationRecord.Member>();

    ValueReader(AnnotationRecord _annotation, ValueReader _arrayOwner, String _arrayName) {
      super(Opcodes.ASM9);
      annotation = _annotation;
      arrayOwner = _arrayOwner;
      arrayName = _arrayName;
    }

    private void add(String name, Object value) {
      if (annotation != null) {
        annotation.setMember(name, new AnnotationRecord.NamedMember(value));
      } else {
        elements.add(new AnnotationRecord.Member(value));
      }
    }

    @Override
    public void visit(String name, Object value) {
      add(name, value instanceof Type ? ((Type) value).getClassName() : value);
    }

    @Override
    public void visitEnum(String name, String descriptor, String value) {
      add(name, value);
    }

    @Override
    public AnnotationVisitor visitArray(String name) {
      return new ValueReader(null, this, name);
    }

    @Override
    public void visitEnd() {
      if (arrayOwner != null) {
        arrayOwner.add(arrayName, elements.toArray(new AnnotationRecord.Member[elements.size()]));
      }
    }
  }
}
