/*
 * Reads member metadata carried as string arrays and turns members into JVM-style name and
 * descriptor signatures. readClassData and readPackageFromStrings decode the strings with
 * BitEncoding.decodeBytes, read a length-delimited string table from the front of the bytes, and
 * parse the rest as a class or package message. Both return the resolver and the message as a
 * pair. The three signature methods use a signature extension's stored name and descriptor where
 * its bits allow, and otherwise build the descriptor from types through getTypeString.
 * extensionRegistry is filled once in the static block and passed to every parse.
 */
package app.metadata2;

import app.base.ImmutablePair;
import app.collections.CollectionExtensions;
import app.collections.CollectionUtils;
import app.jvmproto.JvmProto;
import app.proto.ClassProto;
import app.proto.ConstructorProto;
import app.proto.FunctionProto;
import app.proto.PackageProto;
import app.proto.PropertyProto;
import app.proto.TypeProto;
import app.proto.ValueParameterProto;
import app.protobuf.CodedInput;
import app.protobuf.ImageContent;
import app.protobuf.MessageParser;
import app.protobuf.ParserChecks;
import app.protobuf.RendererContext;
import app.protoutil.ProtoTypeUtils;
import app.version.Flags;
import app.version.NameResolver;
import app.version.TypeTable;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class JvmProtoBufUtil {
    /**
     * This registry is shared by every parse in this class. The static initializer fills it before
     * any static method runs.
     */
    public static final RendererContext extensionRegistry = new RendererContext();

    static {
        // All thirteen JvmProto extensions are registered here; a parser only knows extensions
        // already in the registry, so new ones belong in this block.
        extensionRegistry.add(JvmProto.CONSTRUCTOR_SIGNATURE);
        extensionRegistry.add(JvmProto.METHOD_SIGNATURE);
        extensionRegistry.add(JvmProto.THIRD_EXTENSION);
        extensionRegistry.add(JvmProto.PROPERTY_SIGNATURE);
        extensionRegistry.add(JvmProto.FLAGS);
        extensionRegistry.add(JvmProto.SIXTH_EXTENSION);
        extensionRegistry.add(JvmProto.SEVENTH_EXTENSION);
        extensionRegistry.add(JvmProto.EIGHTH_EXTENSION);
        extensionRegistry.add(JvmProto.NINTH_EXTENSION);
        extensionRegistry.add(JvmProto.TENTH_EXTENSION);
        extensionRegistry.add(JvmProto.ELEVENTH_EXTENSION);
        extensionRegistry.add(JvmProto.TWELFTH_EXTENSION);
        extensionRegistry.add(JvmProto.THIRTEENTH_EXTENSION);
    }

    /**
     * The name comes from the CONSTRUCTOR_SIGNATURE extension when bit 1 of its bitField is set,
     * else "<init>". The descriptor comes from the extension when bit 2 is set, else it is built
     * from the value parameters. Any parameter without a type string makes the whole result null,
     * so callers must handle null.
     */
    public static MemberSignature.VoiceSettingsKeys constructorSignature(ConstructorProto proto, NameResolver nameResolver, TypeTable typeTable) {
        JvmProto.MethodSignature signature = (JvmProto.MethodSignature) ComparisonHelper.getExtensionOrNull(proto, JvmProto.CONSTRUCTOR_SIGNATURE);
        String name = signature != null && 0 != (1 & signature.bitField)
                     ? nameResolver.getString(signature.name)
                     : "<init>";
        String desc;

        if (signature != null && 0 != (2 & signature.bitField)) {
            desc = nameResolver.getString(signature.desc);
        } else {
            Iterable<ValueParameterProto> parameters = proto.valueParameters;
            ArrayList<String> list = new ArrayList<>(CollectionUtils.sizeOrDefault(parameters, 10));

            for (ValueParameterProto it : parameters) {
                String parameterDesc = getTypeString(ProtoTypeUtils.valueParameterType(it, typeTable), nameResolver);

                if (parameterDesc != null) {
                    list.add(parameterDesc);
                } else {
                    return null;
                }
            }

            // Descriptors are joined with no separator inside "(" and ")V", so parameter
            // descriptors "A" and "B" give "(AB)V".
            desc = CollectionExtensions.joinToString(list, "", "(", ")V", null, 56);
        }

        return new MemberSignature.VoiceSettingsKeys(name, desc);
    }

    /**
     * Returns null when the proto has no PROPERTY_SIGNATURE extension, or when the signature's
     * field part (bit 1) is absent and toleratedMissing is true. With toleratedMissing false, a
     * missing field part falls back to the proto's own name and return type.
     */
    public static MemberSignature.Field methodSignature(PropertyProto proto, NameResolver nameResolver, TypeTable typeTable, boolean toleratedMissing) {
        JvmProto.PropertySignature signature = (JvmProto.PropertySignature) ComparisonHelper.getExtensionOrNull(proto, JvmProto.PROPERTY_SIGNATURE);

        if (signature == null) {
            return null;
        } else {
            JvmProto.FieldSignature nameData = 0 != (1 & signature.bitField)
                           ? signature.field
                           : null;

            if ((nameData == null) && toleratedMissing) {
                return null;
            }

            // The name id comes from the field part when its bit 1 is set, else proto.name. The
            // descriptor comes from its bit 2, else from the property return type, and is null if
            // that type has no type string.
            int nameId = nameData != null && (0 != (1 & nameData.bitField))
                         ? nameData.name
                         : proto.name;
            String desc;

            if (nameData != null && (0 != (2 & nameData.bitField))) {
                desc = nameResolver.getString(nameData.desc);
            } else {
                desc = getTypeString(ProtoTypeUtils.propertyReturnType(proto, typeTable), nameResolver);

                if (desc == null) {
                    return null;
                }
            }

            return new MemberSignature.Field(nameResolver.getString(nameId), desc);
        }
    }

    /**
     * The name and descriptor are taken from the METHOD_SIGNATURE extension when its bits 1 and 2
     * are set. Otherwise the name falls back to proto.name and the descriptor is built from
     * receiver, parameter and return types.
     */
    public static MemberSignature.VoiceSettingsKeys propertySignature(FunctionProto proto, NameResolver nameResolver, TypeTable typeTable) {
        JvmProto.MethodSignature signature = (JvmProto.MethodSignature) ComparisonHelper.getExtensionOrNull(proto, JvmProto.METHOD_SIGNATURE);
        int nameId = signature != null && (0 != (1 & signature.bitField))
                     ? signature.name
                     : proto.name;
        String desc;

        if (signature != null && (0 != (2 & signature.bitField))) {
            desc = nameResolver.getString(signature.desc);
        } else {
            // The receiver argument is proto.receiverType when bit 32 of bitField is set, else the
            // type table entry for receiverTypeId when bit 64 is set, else null.
            Collection receivers = (Collection) com.facebook.imagepipeline.cache.m.A(0 != (32 & proto.bitField)
                                                               ? proto.receiverType
                                                               : (0 != (64 & proto.bitField)
                                                                  ? typeTable.get(proto.receiverTypeId)
                                                                  : null));
            Iterable<ValueParameterProto> parameters = proto.valueParameters;
            ArrayList<TypeProto> parameterList = new ArrayList<>(CollectionUtils.sizeOrDefault(parameters, 10));

            for (ValueParameterProto it : parameters) {
                parameterList.add(ProtoTypeUtils.valueParameterType(it, typeTable));
            }

            List parameterTypeList = CollectionExtensions.plus(receivers, parameterList);
            ArrayList<String> parameterDescriptors = new ArrayList<>(CollectionUtils.sizeOrDefault(parameterTypeList, 10));

            for (TypeProto it : (ArrayList<TypeProto>) parameterTypeList) {
                String parameterDesc = getTypeString(it, nameResolver);

                if (parameterDesc != null) {
                    parameterDescriptors.add(parameterDesc);
                } else {
                    return null;
                }
            }

            String returnDesc = getTypeString(ProtoTypeUtils.functionReturnType(proto, typeTable), nameResolver);
            if (returnDesc == null) {
                return null;
            }

            // Parameter descriptors go inside parentheses and the return descriptor follows: "A",
            // "B" and return "C" give "(AB)C". A null type string for any parameter or for the
            // return makes the result null.
            desc = CollectionExtensions.joinToString(parameterDescriptors, "", "(", ")", null, 56).concat(returnDesc);
        }

        return new MemberSignature.VoiceSettingsKeys(nameResolver.getString(nameId), desc);
    }

    /**
     * Reads the FLAGS extension as a Number and tests PROPERTY_FLAG on its int value; the cast
     * assumes the extension value is numeric.
     */
    public static final boolean isSuspend(PropertyProto proto) {
        Flags.BooleanFlag version = JvmFlags.PROPERTY_FLAG;
        int flags = ((Number) proto.getExtension(JvmProto.FLAGS)).intValue();

        return version.get(flags);
    }

    /**
     * Only a type with bit 16 of bitField set yields a descriptor: its class name is resolved
     * through nameResolver and mapped by ClassMapper.mapClass. Any other type gives null, which
     * the signature methods pass on as a null result.
     */
    public static String getTypeString(TypeProto proto, NameResolver nameResolver) {
        if ((0 != (16 & proto.bitField))) {
            String javaClassDesc = ClassMapper.mapClass(nameResolver.getQualifiedClassName(proto.className));
            return javaClassDesc;
        } else {
            return null;
        }
    }

    /**
     * Any failure, including checked parse errors, leaves unchanged through rethrow, so this
     * method declares no exceptions.
     */
    public static final ImmutablePair<StringTableResolver, ClassProto> readClassData(String[] data, String[] strings) {
        try {
            byte[] bytes = BitEncoding.decodeBytes(data);
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            // The string table must be read first: it consumes only its own delimited bytes,
            // leaving the stream at the start of the class message.
            StringTableResolver nameResolver = readStringTable(input, strings);
            MessageParser parser = ClassProto.PARSER;
            CodedInput codedInput = new CodedInput(input);
            ImageContent message = (ImageContent) parser.parsePartial(codedInput, extensionRegistry);
            try {
                // If the last-tag check fails, the partly parsed message is attached to the
                // exception before it is thrown.
                codedInput.checkLastTag(0);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(message);
            }
            // The initialization check runs only after the tag check passes, so the cast below
            // sees a message that passed both.
            ParserChecks.checkInitialized(message);
            ClassProto proto = (ClassProto) message;
            return new ImmutablePair<>(nameResolver, proto);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The table is read with parseDelimited, so the stream is left just after it; the resolver
     * pairs the table with the plain strings array.
     */
    public static StringTableResolver readStringTable(InputStream inputStream, String[] strings) throws InvalidProtocolBufferException {
        JvmProto.StringTableTypes table = (JvmProto.StringTableTypes) JvmProto.StringTableTypes.PARSER.parseDelimited(inputStream, extensionRegistry);

        return new StringTableResolver(table, strings);
    }

    /**
     * Takes the same steps as readClassData with PackageProto.PARSER, but parse errors propagate
     * as the declared checked exception instead of through rethrow.
     */
    public static final ImmutablePair<StringTableResolver, PackageProto> readPackageFromStrings(String[] data, String[] strings) throws InvalidProtocolBufferException {
        byte[] bytes = BitEncoding.decodeBytes(data);
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        StringTableResolver nameResolver = readStringTable(input, strings);
        MessageParser parser = PackageProto.PARSER;
        CodedInput codedInput = new CodedInput(input);
        ImageContent message = (ImageContent) parser.parsePartial(codedInput, extensionRegistry);
        try {
            codedInput.checkLastTag(0);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(message);
        }
        ParserChecks.checkInitialized(message);
        PackageProto proto = (PackageProto) message;

        return new ImmutablePair<>(nameResolver, proto);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
