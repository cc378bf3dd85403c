package nullability.enhancement

import annotations2.AnnotationDescriptor
import annotations2.Annotations
import names.FqName

class SingleAnnotations(val fqName: FqName) : Annotations {
    override fun containsFqName(fqName: FqName): Boolean = findAnnotation(fqName) != null

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = if (fqName == this.fqName) NullabilityAnnotationDescriptor else null

    override fun isEmpty() = false

    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
}
