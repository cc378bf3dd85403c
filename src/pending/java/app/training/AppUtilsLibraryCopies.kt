// kotlin-reflect's and kotlinx-coroutines' internal helpers that the decompiler merged into AppUtils; no caller; they stay pending as a library copy
package app.training

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import calls.BoundStaticCaller
import kotlin.reflect.jvm.internal.calls.Caller
import calls.InlineClassAwareCaller
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyAccessorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import frames.StackFrameContinuation
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKindExtractor
import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.toJavaClass
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import threadcontext.ThreadContext
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue

/**
 * Static helpers over kotlin-reflect descriptors and types: they recognise built-in function types
 * and split them into receiver, parameters and return type, build such types, decide whether a
 * call touches an inline class and unbox its values, and run a block under a coroutine's thread
 * context. The function-type readers rely on the layout that createFunctionType builds: an
 * optional receiver first, then the parameters, with the return type always last.
 */
object AppUtilsLibraryCopies {

    @JvmStatic
    fun getFunctionalClassKind(descriptor: ClassifierDescriptor): FunctionTypeKind? {
        if (descriptor !is ClassDescriptor) {
            return null
        }
        if (!KotlinBuiltIns.isUnderKotlinPackage(descriptor)) {
            return null
        }
        val fqName = DescriptorUtils.getFqName(descriptor)
        var kind: FunctionTypeKind? = null
        // A root name has no short name or parent, and toSafe needs a safe name, so either case
        // leaves the kind null.
        if (fqName.isSafe() && !fqName.isRoot()) {
            val className = fqName.shortName().asString()
            val packageFqName = fqName.parent().toSafe()
            val kindWithArity = FunctionTypeKindExtractor(
                listOf(FunctionTypeKind.Function.INSTANCE, FunctionTypeKind.SuspendFunction.INSTANCE, FunctionTypeKind.KFunction.INSTANCE, FunctionTypeKind.KSuspendFunction.INSTANCE)
            ).getFunctionalClassKindWithArity(packageFqName, className)
            if (kindWithArity != null) {
                kind = kindWithArity.kind
            }
        }
        return kind
    }

    @JvmStatic
    fun getReceiverTypeFromFunctionType(type: KotlinType): KotlinType? {
        isBuiltinFunctionalType(type)
        return if (type.annotations.findAnnotation(StandardNames.FqNames.extensionFunctionType) != null) type.arguments.first().type else null
    }

    @JvmStatic
    fun getUnboxMethod(inlineClass: Class<*>, descriptor: CallableDescriptor): Method {
        try {
            return inlineClass.getDeclaredMethod("unbox-impl")
        } catch (e: NoSuchMethodException) {
            throw KotlinReflectionInternalError(
                "No unbox method found in inline class: $inlineClass (calling $descriptor)"
            )
        }
    }

    @JvmStatic
    fun getValueParameterTypesFromFunctionType(type: KotlinType): List<TypeProjection> {
        isBuiltinFunctionalType(type)
        val arguments = type.arguments
        // The first argument is skipped only when the annotation StandardNames.FqNames.extensionFunctionType marks a receiver.
        val first = if (isBuiltinFunctionalType(type) && type.annotations.findAnnotation(StandardNames.FqNames.extensionFunctionType) != null) 1 else 0
        // The last argument is the return type, so it is cut off. With String.(Int) -> Unit, first
        // is 1 and the result is [Int]. With (Int, Long) -> Unit, first is 0 and the result is
        // [Int, Long].
        return arguments.subList(first, arguments.size - 1)
    }

    @JvmStatic
    fun isBuiltinFunctionalType(type: KotlinType): Boolean {
        val descriptor = type.constructor.declarationDescriptor
        val kind = if (descriptor != null) getFunctionalClassKind(descriptor) else null
        return kind == FunctionTypeKind.Function.INSTANCE || kind == FunctionTypeKind.SuspendFunction.INSTANCE
    }

    @JvmStatic
    fun isTypeParameterWithInlineBound(type: KotlinType): Boolean {
        val descriptor = type.constructor.declarationDescriptor
        val typeParameter = descriptor as? TypeParameterDescriptor
        if (typeParameter != null) {
            return isInlineClassType(TypeUtilsKt.getRepresentativeUpperBound(typeParameter))
        }
        return false
    }

    @JvmStatic
    fun isInlineClassType(type: KotlinType): Boolean {
        val descriptor = type.constructor.declarationDescriptor
        return (descriptor != null &&
            InlineClassesUtilsKt.isInlineClass(descriptor) &&
            DescriptorUtilsKt.getFqNameSafe(descriptor as ClassDescriptor) != StandardNames.RESULT_FQ_NAME) ||
            isTypeParameterWithInlineBound(type)
    }

    @JvmStatic
    fun toInlineClass(descriptor: DeclarationDescriptor?): Class<*>? {
        if (descriptor is ClassDescriptor) {
            if (descriptor.isInline) {
                return descriptor.toJavaClass()
                    ?: throw KotlinReflectionInternalError(
                        "Class object for the class " + descriptor.name +
                            " cannot be found (classId=" + DescriptorUtilsKt.getClassId(descriptor) + ")"
                    )
            }
        }
        return null
    }

    @JvmStatic
    fun withContextUndispatched(
        newContext: CoroutineContext,
        value: Any?,
        countOrElement: Any?,
        block: (Any?, Any?) -> Any?,
        continuation: Continuation<Any?>
    ): Any? {
        val oldValue = ThreadContext.updateThreadContext(newContext, countOrElement)
        try {
            val frame = StackFrameContinuation(continuation, newContext)
            return block(value, frame)
        } finally {
            ThreadContext.restoreThreadContext(newContext, oldValue)
        }
    }

    @JvmStatic
    fun unboxInlineClassValue(value: Any?, descriptor: CallableDescriptor): Any? {
        if (descriptor is PropertyDescriptor && InlineClassesUtilsKt.isUnderlyingPropertyOfInlineClass(descriptor)) {
            return value
        }
        var result = value
        val receiverType = expectedReceiverType(descriptor)
        if (receiverType != null) {
            val inlineClass = toInlineClass(receiverType.constructor.declarationDescriptor)
            if (inlineClass != null) {
                result = getUnboxMethod(inlineClass, descriptor).invoke(result)
            }
        }
        return result
    }

    @JvmStatic
    fun createFunctionType(
        builtIns: KotlinBuiltIns,
        annotations: Annotations,
        receiverType: KotlinType?,
        parameterTypes: List<KotlinType>,
        returnType: KotlinType,
        suspendFunction: Boolean
    ): SimpleType {
        var typeAnnotations = annotations
        val size = parameterTypes.size
        val receiverCount = if (receiverType != null) 1 else 0
        val arguments = ArrayList<TypeProjection>(size + receiverCount + 1)
        if (receiverType != null) {
            arguments.add(TypeProjectionImpl(receiverType))
        }
        for (parameterType in parameterTypes) {
            arguments.add(TypeProjectionImpl(parameterType))
        }
        arguments.add(TypeProjectionImpl(returnType))
        var parameterCount = parameterTypes.size
        if (receiverType != null) {
            parameterCount++
        }
        val classDescriptor = if (suspendFunction) {
            builtIns.getSuspendFunction(parameterCount)
        } else {
            builtIns.getFunction(parameterCount)
        }
        // The extensionFunctionType annotation is added only when a receiver exists and the
        // annotation is not already there. It is what lets the readers above treat the first
        // argument as a receiver, and checking first avoids adding it twice.
        if (receiverType != null) {
            if (typeAnnotations.findAnnotation(StandardNames.FqNames.extensionFunctionType) == null) {
                typeAnnotations = AnnotationsImpl(
                    typeAnnotations + BuiltInAnnotationDescriptor(builtIns, StandardNames.FqNames.extensionFunctionType, emptyMap(), false)
                )
            }
        }
        return KotlinTypeFactory.simpleNotNullType(TypeAttributesKt.toDefaultAttributes(typeAnnotations), classDescriptor, arguments)
    }

    @JvmStatic
    fun <M> createInlineClassAwareCallerIfNeeded(
        caller: Caller<M>,
        descriptor: FunctionDescriptor,
        isDefault: Boolean
    ): Caller<M> {
        var needsWrapping = true
        if (!(descriptor is PropertyAccessorDescriptor &&
                InlineClassesUtilsKt.isUnderlyingPropertyOfInlineClass(descriptor.correspondingProperty))
        ) {
            val hasInlineParameter = descriptor.valueParameters.any { isInlineClassType(it.type) }
            if (!hasInlineParameter) {
                val returnType = descriptor.returnType
                if (returnType == null || !isInlineClassType(returnType)) {
                    if (caller !is BoundStaticCaller) {
                        val receiverType = expectedReceiverType(descriptor)
                        if (!(receiverType != null && isInlineClassType(receiverType))) {
                            needsWrapping = false
                        }
                    } else {
                        needsWrapping = false
                    }
                }
            }
        }
        return if (needsWrapping) InlineClassAwareCaller(caller, descriptor, isDefault) else caller
    }

    @JvmStatic
    fun extractParameterNameFromFunctionTypeArgument(type: KotlinType): Name? {
        val annotation = type.annotations.findAnnotation(StandardNames.FqNames.parameterName)
        if (annotation != null) {
            val value = annotation.allValueArguments.values.singleOrNull()
            val stringValue = value as? StringValue
            if (stringValue != null) {
                var name = stringValue.value as String?
                if (name != null) {
                    if (!Name.isValidIdentifier(name)) {
                        name = null
                    }
                    if (name != null) {
                        return Name.identifier(name)
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun findAnnotation(annotations: Array<Annotation>, fqName: FqName): ReflectJavaAnnotation? {
        for (annotation in annotations) {
            val annotationFqName = ReflectClassUtilKt.getClassId(annotation.annotationClass.java).asSingleFqName()
            if (annotationFqName == fqName) {
                return ReflectJavaAnnotation(annotation)
            }
        }
        return null
    }

    @JvmStatic
    fun expectedReceiverType(descriptor: CallableDescriptor): KotlinType? {
        val extensionReceiver = descriptor.extensionReceiverParameter
        val dispatchReceiver = descriptor.dispatchReceiverParameter
        if (extensionReceiver != null) {
            return extensionReceiver.type
        }
        if (dispatchReceiver != null) {
            if (descriptor is ConstructorDescriptor) {
                return dispatchReceiver.type
            }
            val container = descriptor.containingDeclaration as? ClassDescriptor
            if (container != null) {
                return container.defaultType
            }
        }
        return null
    }

    @JvmStatic
    fun getLazyValue(value: NotNullLazyValue<*>): Any? {
        // The storage manager's lazy value computes on the first call and keeps the result.
        return value.invoke()
    }

    @JvmStatic
    fun isSuspendFunctionType(type: KotlinType): Boolean {
        val descriptor = type.constructor.declarationDescriptor
        return (if (descriptor != null) getFunctionalClassKind(descriptor) else null) ==
            FunctionTypeKind.SuspendFunction.INSTANCE
    }
}
