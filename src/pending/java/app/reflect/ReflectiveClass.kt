/*
 * Wraps a loaded Class as a BinaryClass and serves its annotations and members to visitors through
 * reflection. ClassFactory.create feeds the class's annotations into a HeaderReader and builds a
 * ClassHeader from the state the reader collects. It returns null when that state cannot form a
 * header. The visit methods turn reflected methods, constructors and fields into names and
 * descriptor strings, and end each member with visitEnd. Equality and hashing look only at the
 * wrapped Class.
 */
package app.reflect

import binary.BinaryClass
import binary.BinaryVisitors
import binary.MemberVisitor
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.leon.channel.common.a_2
import header.ClassHeader
import header.HeaderReader
import metadata.MetadataNames
import kotlin.reflect.jvm.internal.impl.name.Name
import reflectutil.ClassNames
import version.BytecodeVersion
import app.metadata2.MetadataVersion

/**
 * kotlinMetadata plays no part in equals or hashCode, so two wrappers of the same Class are equal
 * even if their headers differ.
 */
class ReflectiveClass(val clazz: Class<*>, val kotlinMetadata: ClassHeader) : BinaryClass {

    object ClassFactory {
        @JvmStatic
        fun create(klass: Class<*>): ReflectiveClass? {
            // The reader collects state as its visitors consume annotations, so the header step
            // below must run after the loop.
            val reader = HeaderReader()
            klass.declaredAnnotations.forEach { annotation ->
                val annotationClass = annotation.annotationClass.java
                val classId = ClassNames.classIdOf(annotationClass)
                val accepted: BinaryClass.ArgumentVisitor? = when {
                    classId.asFqName() == MetadataNames.METADATA_FQ_NAME -> reader.MetadataVisitor()
                    // A legacy kind is taken only while none is set, so the first matching legacy
                    // annotation fixes headerKind and later ones get no visitor.
                    !HeaderReader.ignoreLegacyHeaders && reader.headerKind == null ->
                        HeaderReader.headerKinds[classId]?.let { kind ->
                            reader.headerKind = kind
                            reader.LegacyVisitor()
                        }
                    else -> null
                }
                // Annotations that got no visitor are skipped.
                if (accepted != null) a_2.g(accepted, annotation, annotationClass)
            }
            // No header without a kind and a metadata version
            val header: ClassHeader? = run {
                val kind = reader.headerKind ?: return@run null
                val versionArray = reader.metadataVersion ?: return@run null
                // (flags and 8) != 0 tests the bit of value 8; for example, flags 9 gives true and
                // flags 4 gives false.
                val version = MetadataVersion(versionArray, (reader.flags and 8) != 0)
                if (!version.isCompatible()) {
                    // An incompatible version still yields a header, but its data moves to
                    // incompatibleData and data becomes null.
                    reader.incompatibleData = reader.data
                    reader.data = null
                } else if ((kind == ClassHeader.Kind.CLASS || kind == ClassHeader.Kind.FILE_FACADE ||
                            kind == ClassHeader.Kind.MULTIFILE_CLASS_PART) && reader.data == null
                ) {
                    // For these three kinds, a compatible version with no data gives no header at
                    // all.
                    return@run null
                }
                if (reader.bytecodeVersion == null) {
                    BytecodeVersion.INVALID
                }
                // The header is built from the reader state after the adjustments above.
                ClassHeader(
                    kind,
                    version,
                    reader.data,
                    reader.incompatibleData,
                    reader.strings,
                    reader.extraString,
                    reader.flags
                )
            }
            return header?.let { ReflectiveClass(klass, it) }
        }
    }

    /**
     * When the visitor returns an argument visitor for an annotation, that visitor is handed on
     * together with the annotation.
     */
    override fun loadClassAnnotations(visitor: BinaryVisitors.AnnotationVisitor) = clazz.declaredAnnotations.forEach { annotation ->
        val annotationClass = annotation.annotationClass.java
        visitor.visitAnnotation(ClassNames.classIdOf(annotationClass), AnnotationSource(annotation))?.let {
            a_2.g(it, annotation, annotationClass)
        }
    }

    /**
     * Methods are visited first, then constructors, then fields, and each member gets visitEnd
     * after its annotations.
     */
    override fun visitMembers(memberVisitor: MemberVisitor) = clazz.run {
        declaredMethods.forEach { method ->
            val methodVisitor = memberVisitor.visitMethod(
                Name.identifier(method.name), buildString {
                    append("(")
                    method.parameterTypes.forEach { append(ClassNames.descriptorOf(it)) }
                    append(")")
                    append(ClassNames.descriptorOf(method.returnType))
                }
            )
            method.declaredAnnotations.forEach { a_2.f(methodVisitor, it) }
            // Here index is used as the parameter position as it stands, with no offset.
            method.parameterAnnotations.forEachIndexed { index, an ->
                an.forEach { annotation ->
                    val annotationClass = annotation.annotationClass.java
                    methodVisitor.visitParameterAnnotation(
                        index,
                        ClassNames.classIdOf(annotationClass),
                        AnnotationSource(annotation)
                    )?.let { a_2.g(it, annotation, annotationClass) }
                }
            }
            methodVisitor.visitEnd()
        }

        declaredConstructors.forEach { method ->
            val methodVisitor = memberVisitor.visitMethod(
                Name.special("<init>"), buildString {
                    append("(")
                    method.parameterTypes.forEach { append(ClassNames.descriptorOf(it)) }
                    // The return part is always V, because constructors carry no reflected return
                    // type.
                    append(")V")
                }
            )

            method.declaredAnnotations.forEach { a_2.f(methodVisitor, it) }
            val an = method.parameterAnnotations
            if (an.isNotEmpty()) {
                // Annotation arrays line up with the last parameters
                val to = method.parameterTypes.size - an.size
                an.forEachIndexed { from, it ->
                    it.forEach { annotation ->
                        val annotationClass = annotation.annotationClass.java
                        methodVisitor.visitParameterAnnotation(
                            from + to,
                            ClassNames.classIdOf(annotationClass),
                            AnnotationSource(annotation)
                        )?.let { a_2.g(it, annotation, annotationClass) }
                    }
                }
            }
            methodVisitor.visitEnd()
        }

        declaredFields.forEach { fd ->
            val fieldVisitor = memberVisitor.visitField(
                Name.identifier(fd.name),
                ClassNames.descriptorOf(fd.type)
            )
            fd.declaredAnnotations.forEach { a_2.f(fieldVisitor, it) }
            fieldVisitor.visitEnd()
        }
    }

    override fun getClassHeader() = kotlinMetadata

    override fun getClassId() = ClassNames.classIdOf(clazz)

    override fun equals(other: Any?): Boolean = other is ReflectiveClass && clazz == other.clazz

    override fun hashCode(): Int = clazz.hashCode()

    override fun toString(): String = "${ReflectiveClass::class.java.name}: $clazz"

    /**
     * The dots in the binary name become slashes; for example, a.b.C gives a/b/C.class, and a
     * nested a.b.C$D keeps its $.
     */
    override fun getLocation() = "${clazz.name.replace('.', '/')}.class"
}
