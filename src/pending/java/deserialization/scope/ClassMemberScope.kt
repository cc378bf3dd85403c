/*
 * Builds the members of a Java class scope by merging names and descriptors from two sources.
 * Variable names and properties come from declared members plus a depth-first walk that starts at
 * ownerClass and follows SupertypesNeighbors. Inherited functions come from
 * ComparisonHelper.findInfo instead. Inherited candidates go to OverridingUtil.resolveOverrides
 * along with what result already holds, and the resolved descriptors are appended to result. The
 * scope contributes no classifiers.
 */
package deserialization.scope

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import types.SupertypesNeighbors
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import app.typecheck.EnumMemberFactory
import kotlin.reflect.jvm.internal.impl.name.SpecialNames
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import lazyresolve.LazyContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass

/**
 * Member scope for a Java class: declared members come from jClass, inherited members come from
 * ownerClass's supertypes, and enums get extra values/valueOf functions.
 */
class ClassMemberScope(
        c: LazyContext,
        val jClass: JavaClass,
        val ownerClass: ClassDescriptor
) : DeclaredScope(c) {
    override fun getOwnerDescriptor(): DeclarationDescriptor = ownerClass

    override fun computeDeclaredMembers(): DeclaredMembers = DeclaredMembersImpl(jClass, DefaultMemberFilter)

    override fun getVariableNames(): Set<Name> {
        val result = declaredMembers().variableNames().toMutableSet()
        // The walk starts at ownerClass itself, and AcceptAllNames keeps every name. Because
        // result is a set, a name declared locally and again in a supertype appears once.
        DFS.dfs(listOf(ownerClass), SupertypesNeighbors, MemberCollector(ownerClass, result, AcceptAllNames))
        return result
    }

    override fun computeNonDeclaredProperties(result: MutableCollection<CallableMemberDescriptor>, name: Name) {
        val allProperties = mutableSetOf<CallableMemberDescriptor>()
        // NameMatcher keeps only properties named name, and the set removes repeats reached
        // through several supertype paths.
        DFS.dfs(listOf(ownerClass), SupertypesNeighbors, MemberCollector(ownerClass, allProperties, NameMatcher(name)))

        // When result already holds declared properties, every collected candidate is resolved
        // against them in a single call.
        if (result.isNotEmpty()) {
            result += OverridingUtil.resolveOverrides(
                    name,
                    allProperties,
                    result,
                    ownerClass,
                    context.components.errorReporter,
                    context.components.typeChecker.overridingChecker
            )
        } else {
            // resolve each group of properties sharing the same real descriptor separately
            val resolved = allProperties
                    .groupBy { it.resolveRealDescriptor() }
                    .flatMap { (_, descriptors) ->
                        OverridingUtil.resolveOverrides(
                                name,
                                descriptors,
                                result,
                                ownerClass,
                                context.components.errorReporter,
                                context.components.typeChecker.overridingChecker
                        )
                    }
            // result is added to only here, after all groups are resolved. For example, two fake
            // overrides whose real descriptor is R plus one real property S make two groups, and
            // resolveOverrides runs twice, once with two descriptors and once with one.
            result += resolved
        }
    }

    /**
     * Nested classifiers are never contributed: the lookup returns null, and getClassNames returns
     * an empty set whatever filter is passed.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? = null

    override fun getClassNames(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Set<Name> = emptySet()

    override fun getFunctionNames(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Set<Name> {
        val result = declaredMembers().functionNames().toMutableSet()
        // If findInfo returns null for ownerClass, no inherited function names are added.
        result += ComparisonHelper.findInfo(ownerClass)?.functionNames() ?: emptySet()

        // enums also get the values/valueOf members
        if (jClass.isEnum()) {
            result += SpecialNames.VALUES
            result += SpecialNames.VALUE_OF
        }
        return result
    }

    override fun computeNonDeclaredFunctions(result: MutableCollection<SimpleFunctionDescriptor>, name: Name) {
        // A null info gives an empty set, which is still passed to resolveOverrides along with the
        // existing result.
        val fromSupertypes = ComparisonHelper.findInfo(ownerClass)?.superFunctions(name, LookupLocation.WHEN_GET_SUPER_MEMBERS)?.toSet() ?: emptySet()
        result += OverridingUtil.resolveOverrides(
                name,
                fromSupertypes,
                result,
                ownerClass,
                context.components.errorReporter,
                context.components.typeChecker.overridingChecker
        )

        // enums also get the values/valueOf members
        if (jClass.isEnum()) {
            // The when has no else branch, so other names add no enum function.
            when (name) {
                SpecialNames.VALUES -> result += EnumMemberFactory.createValuesMethod(ownerClass)
                SpecialNames.VALUE_OF -> result += EnumMemberFactory.createValueOfMethod(ownerClass)
            }
        }
    }
}

/**
 * Follows fake overrides down to the real declaration: a real member returns itself, and otherwise
 * each overridden descriptor is resolved recursively and duplicates are removed. single() throws
 * NoSuchElementException if nothing remains and IllegalArgumentException if two distinct real
 * descriptors remain.
 */
fun CallableMemberDescriptor.resolveRealDescriptor(): CallableMemberDescriptor =
        if (kind.isReal) {
            this
        } else {
            overriddenDescriptors.map { it.resolveRealDescriptor() }.distinct().single()
        }
