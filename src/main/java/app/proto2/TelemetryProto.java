/*
 * Defines three protobuf message types, TelemetryReport, LogEntry and ErrorDetail, plus the
 * LogLevel enum, and builds their descriptors when the class is first loaded. A TelemetryReport
 * holds up to twelve submessages, one of them a LogEntry, whose field 5 holds an ErrorDetail. Each
 * type has a parser that fills a fresh instance from the wire, and a builder whose merge copies
 * only values that are set. Serialization, size, equality and hashing skip the same unset values
 * (empty strings, level 0, null submessages), so they agree with each other. Size and hash are
 * cached on the message after the first computation.
 */
package app.proto2;

import app.proto4.CommonProto;
import hash.HashCombiner;

import java.io.IOException;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

public final class TelemetryProto {
    /**
     * Not final because it is assigned inside the descriptor assigner callback during static
     * initialization rather than at its declaration; LogLevel.getDescriptor and the static block
     * below read it.
     */
    public static Descriptors.FileDescriptor fileDescriptor;
    /**
     * One descriptor and one reflection accessor table per message type, filled by the static
     * block; the index passed to getMessageTypes decides which type each belongs to.
     */
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_data_TelemetryReport_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_data_TelemetryReport_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_data_LogEntry_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_data_LogEntry_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_data_ErrorDetail_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_data_ErrorDetail_descriptor;

    /**
     * Log severities spaced by ten, from TRACE at 10 to FATAL at 60, with DEFAULT_LEVEL at 0 as
     * the value an unset level reads as. UNRECOGNIZED carries -1 and has no usable wire number.
     */
    public enum LogLevel implements ProtocolMessageEnum {
        DEFAULT_LEVEL(0),
        FATAL(60),
        ERROR(50),
        WARN(40),
        INFO(30),
        DEBUG(20),
        TRACE(10),
        UNRECOGNIZED(-1);
        
        public static final int DEBUG_VALUE = 20;
        public static final int DEFAULT_LEVEL_VALUE = 0;
        public static final int ERROR_VALUE = 50;
        public static final int FATAL_VALUE = 60;
        public static final int INFO_VALUE = 30;
        public static final int TRACE_VALUE = 10;
        public static final int WARN_VALUE = 40;
        /**
         * Holds the constants in declaration order, DEFAULT_LEVEL first and UNRECOGNIZED last.
         * valueOf(EnumValueDescriptor) indexes it by descriptor index, so the declaration order
         * must match the value order of the enum descriptor.
         */
        private static final LogLevel[] VALUES = values();
        /**
         * Lets the protobuf runtime turn a wire number into a constant; it gives null for any
         * number forNumber does not know.
         */
        private static final Internal.EnumLiteMap<LogLevel> internalValueMap = new Internal.EnumLiteMap<LogLevel>() {
            @Override
            public LogLevel findValueByNumber(int number) {
                return LogLevel.forNumber(number);
            }
        };
        private final int value;

        LogLevel(int value2) {
            this.value = value2;
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED is refused because its -1 is not a real wire value; every other
            // constant returns the number it was declared with.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static LogLevel valueOf(int value2) {
            return forNumber(value2);
        }

        /**
         * Maps the seven known numbers to constants. For example, forNumber(30) gives INFO, while
         * forNumber(15) and forNumber(-1) both give null, never UNRECOGNIZED.
         */
        public static LogLevel forNumber(int value2) {
            if (value2 == 0) {
                return DEFAULT_LEVEL;
            }
            if (value2 == 10) {
                return TRACE;
            }
            if (value2 == 20) {
                return DEBUG;
            }
            if (value2 == 30) {
                return INFO;
            }
            if (value2 == 40) {
                return WARN;
            }
            if (value2 == 50) {
                return ERROR;
            }
            if (value2 != 60) {
                return null;
            }
            return FATAL;
        }

        public static Internal.EnumLiteMap<LogLevel> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Uses ordinal() as the position in the descriptor's value list, which gives the right
            // descriptor only while the constants are declared in the descriptor's order.
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Reaches TelemetryProto.fileDescriptor, so the first call runs TelemetryProto's
            // static block if it has not already run; the enum is the file's first enum type.
            return (Descriptors.EnumDescriptor) fileDescriptor.getEnumTypes().get(0);
        }

        public static LogLevel valueOf(Descriptors.EnumValueDescriptor desc) {
            // A descriptor from any other enum is refused. Index -1 maps to UNRECOGNIZED, and any
            // other index is taken from VALUES.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            } else {
                return VALUES[desc.getIndex()];
            }
        }
    }

    static {
        String[] strArr = {""};
        // internalBuildGeneratedFileFrom hands the built descriptor to this callback. Storing it
        // in fileDescriptor is what the lookups after the build call depend on, so those lookups
        // must stay after that call.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final com.google.protobuf.ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
                TelemetryProto.fileDescriptor = descriptor;
                // The file declares no extensions.
                return null;
            }
        };
        // The descriptors of the four files this one depends on are passed so that field types
        // defined there resolve. Reading their static fields runs those classes' initializers
        // first.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strArr, new Descriptors.FileDescriptor[]{CommonProto.fileDescriptor, BrowserProto.fileDescriptor, RecordProto.fileDescriptor, ClientProto.fileDescriptor}, assigner);
        // One descriptor and accessor table for each of the three message types of the file.
        internal_static_data_TelemetryReport_descriptor = (Descriptors.Descriptor) fileDescriptor.getMessageTypes().get(0);
        // Each accessor table lists camel-case field names in the descriptor's field order.
        // Binding the names to the message and builder classes happens lazily, in
        // internalGetFieldAccessorTable.
        internal_static_data_TelemetryReport_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_data_TelemetryReport_descriptor, new String[]{"App", "", "", "User", "Network", "Page", "Event", "Browser", "", "BrowserApmTracker", "", "ApmClientTracker"});
        internal_static_data_LogEntry_descriptor = (Descriptors.Descriptor) fileDescriptor.getMessageTypes().get(1);
        // LogEntry's five names follow its field numbers 1 to 5.
        internal_static_data_LogEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_data_LogEntry_descriptor, new String[]{"Group", "Message", "Context", "Level", "Error"});
        internal_static_data_ErrorDetail_descriptor = (Descriptors.Descriptor) fileDescriptor.getMessageTypes().get(2);
        // ErrorDetail's eight names follow field order, so Code and Internal are fields 100 and
        // 101.
        internal_static_data_ErrorDetail_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_data_ErrorDetail_descriptor, new String[]{"Message", "Name", "Filename", "LineNumber", "ColumnNumber", "Stack", "Code", "Internal"});
    }

    /**
     * A log record with group, message and context strings, a numeric level and an optional
     * ErrorDetail. Each string field holds either a String or a ByteString, and it is turned into
     * a String on its first get.
     */
    public static final class LogEntry extends GeneratedMessageV3 implements MessageOrBuilder {
        /**
         * A shared empty instance; toBuilder and mergeLogEntry test identity with it to skip all
         * work.
         */
        public static final LogEntry DEFAULT_INSTANCE = new LogEntry();
        public static final LogEntryParser PARSER = new LogEntryParser();
        /**
         * Null means field 5 is absent. getError then returns the ErrorDetail default, but
         * writeTo, getSerializedSize, equals and hashCode all treat an absent error apart from a
         * present empty one.
         */
        public ErrorDetail error_;
        /**
         * volatile, so a String cached here by getGroup on one thread is seen by other threads;
         * the value is a String or a ByteString.
         */
        public volatile Object group_;
        /**
         * -1 means not yet checked, 1 means initialized and 0 means not; isInitialized reads and
         * sets it.
         */
        public byte memoizedIsInitialized;
        public volatile Object message_;
        public volatile Object context_;
        /**
         * A raw wire number rather than a LogLevel, so numbers outside the enum survive parsing
         * and are written back out; 0 is DEFAULT_LEVEL and counts as unset.
         */
        public int level_;

        /**
         * buildPartial calls this and then assigns every field. The superclass constructor takes
         * the builder's unknown fields, while the string fields stay null until buildPartial sets
         * them.
         */
        public LogEntry(GeneratedMessageV3.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Sets the empty state that DEFAULT_INSTANCE and the parser start from. All three strings
         * are empty and the level is 0, so nothing here is written by writeTo.
         */
        public LogEntry() {
            this.memoizedIsInitialized = -1;
            this.group_ = "";
            this.message_ = "";
            this.context_ = "";
            this.level_ = 0;
        }

        /**
         * Keeps the fields its parser read but does not know (the parser is not a subclass, so it
         * cannot set them itself).
         */
        final void setParsedUnknownFields(UnknownFieldSet unknownFields) {
            this.unknownFields = unknownFields;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // The first call binds the shared table to LogEntry and LogEntryBuilder by reflection,
            // and later calls reuse that binding; LogEntryBuilder binds the same table.
            GeneratedMessageV3.FieldAccessorTable table = TelemetryProto.internal_static_data_LogEntry_fieldAccessorTable;
            table.ensureFieldAccessorsInitialized(LogEntry.class, LogEntryBuilder.class);
            return table;
        }

        public final String getGroup() {
            // If the field holds a ByteString, it is decoded as UTF-8 once and the String is
            // stored back, so later calls skip decoding and equals always compares Strings.
            Object ref = this.group_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.group_ = string;
            return string;
        }

        public final String getMessage() {
            Object ref = this.message_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.message_ = string;
            return string;
        }

        public final String getContext() {
            Object ref = this.context_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.context_ = string;
            return string;
        }

        public final ErrorDetail getError() {
            ErrorDetail errorDetail = this.error_;
            // Never returns null: an absent error reads as the ErrorDetail default, so callers
            // must test error_ itself to learn whether field 5 was set.
            return errorDetail == null ? ErrorDetail.DEFAULT_INSTANCE : errorDetail;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required and nothing is checked. The first call stores 1 and returns
            // true, and build relies on this check.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields go out in ascending number order, and each value equal to its default is
            // skipped. An empty string, level 0 or a null error writes nothing, but a present
            // empty ErrorDetail is still written as field 5 with length 0.
            if (!GeneratedMessageV3.isStringEmpty(this.group_)) {
                GeneratedMessageV3.writeString(output, 1, this.group_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.message_)) {
                GeneratedMessageV3.writeString(output, 2, this.message_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.context_)) {
                GeneratedMessageV3.writeString(output, 3, this.context_);
            }
            // getNumber on DEFAULT_LEVEL is 0, so this is the same test as level_ != 0.
            if (this.level_ != LogLevel.DEFAULT_LEVEL.getNumber()) {
                output.writeEnum(4, this.level_);
            }
            if (this.error_ != null) {
                output.writeMessage(5, getError());
            }
            // Unknown fields kept from parsing or merging are written last, so a message read and
            // written again keeps them.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // memoizedSize is -1 until the first computation and is then returned as is. The tests
            // below mirror writeTo one for one, so the cached size matches the bytes writeTo
            // produces.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.group_)) {
                // For example, group "ab" alone costs 1 tag byte, 1 length byte and 2 data bytes,
                // so the size is 4.
                size2 = 0 + GeneratedMessageV3.computeStringSize(1, this.group_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.message_)) {
                size2 += GeneratedMessageV3.computeStringSize(2, this.message_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.context_)) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.context_);
            }
            if (this.level_ != LogLevel.DEFAULT_LEVEL.getNumber()) {
                // Counts the tag byte plus the level as a varint; for example, level 30 adds 2
                // bytes.
                size2 += CodedOutputStream.computeEnumSize(4, this.level_);
            }
            if (this.error_ != null) {
                // An empty ErrorDetail still costs 2 bytes here: the tag and a zero length.
                size2 += CodedOutputStream.computeMessageSize(5, getError());
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogEntry)) {
                // Any non-LogEntry object is left to the superclass comparison.
                return super.equals(obj);
            }
            LogEntry other = (LogEntry) obj;
            // The strings are compared through their getters, so a String and a ByteString with
            // the same text match. The presence of error_ must agree before any contents are
            // compared.
            if (!getGroup().equals(other.getGroup()) || !getMessage().equals(other.getMessage()) || !getContext().equals(other.getContext()) || this.level_ != other.level_ || (this.error_ != null) != (other.error_ != null)) {
                return false;
            }
            // Contents of error_ are compared only when both sides have one; unknown fields must
            // match as well.
            if ((this.error_ == null || getError().equals(other.getError())) && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // 0 doubles as "not yet computed", so a hash that happens to work out to 0 is
            // recomputed on every call.
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            // Seeds the hash from HashCombiner with the descriptor and the constants 779, 37, 1
            // and 53.
            int hash = HashCombiner.combineDescriptorHash(TelemetryProto.internal_static_data_LogEntry_descriptor, 779, 37, 1, 53);
            // Each step adds a field's hash, multiplies by 37, adds the next field's number (2, 3,
            // 4) and multiplies by 53, so equal strings in different fields give different
            // results.
            int hash2 = ((getGroup().hashCode() + hash) * 37 + 2) * 53;
            int hash3 = ((getMessage().hashCode() + hash2) * 37 + 3) * 53;
            // level_ is added as its raw number, not as an enum hash, matching equals, which
            // compares the raw numbers.
            int hash4 = ((getContext().hashCode() + hash3) * 37 + 4) * 53 + this.level_;
            // error_ contributes only when present, so an absent error and an empty one hash
            // differently, just as equals tells them apart.
            if (this.error_ != null) {
                hash4 = getError().hashCode() + ((37 * hash4) + 5) * 53;
            }
            // A final factor of 29 precedes the unknown fields' hash, which equals also compares.
            int hashCode = (hash4 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public final LogEntryBuilder toBuilder() {
            LogEntryBuilder builder;
            // The default instance gets a fresh builder. Any other message is merged into a fresh
            // builder, and because merging skips empty and zero values, the builder's own defaults
            // already cover those fields.
            if (this == DEFAULT_INSTANCE) {
                builder = new LogEntryBuilder();
            } else {
                builder = new LogEntryBuilder();
                builder.mergeLogEntry(this);
            }
            return builder;
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<LogEntry> getParserForType() {
            return PARSER;
        }

        @Override
        public final Message.Builder newBuilderForType() {
            // toBuilder on the default instance always takes its first branch, so this yields an
            // empty builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            // The parent is passed to the superclass builder, which reports this builder's
            // onChanged calls to it; nested builders use this form.
            LogEntryBuilder builder = new LogEntryBuilder(parent);
            return builder;
        }

        /**
         * The mutable form of LogEntry. buildPartial copies its fields into a new message, and
         * mergeLogEntry and mergeFromStream fill it from other messages and from streams.
         */
        public static final class LogEntryBuilder extends GeneratedMessageV3.Builder<LogEntryBuilder> implements MessageOrBuilder {
            /**
             * The builder's fields start at the same defaults as a LogEntry, so a fresh builder
             * builds a message equal to DEFAULT_INSTANCE.
             */
            public int level_ = 0;
            public ErrorDetail error_;
            public Object group_ = "";
            public Object message_ = "";
            public Object context_ = "";

            public LogEntryBuilder() {
                LogEntry logEntry = LogEntry.DEFAULT_INSTANCE;
            }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                GeneratedMessageV3.FieldAccessorTable table = TelemetryProto.internal_static_data_LogEntry_fieldAccessorTable;
                table.ensureFieldAccessorsInitialized(LogEntry.class, LogEntryBuilder.class);
                return table;
            }

            public LogEntryBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                LogEntry logEntry = LogEntry.DEFAULT_INSTANCE;
            }


            @Override
            public final LogEntryBuilder clear() {
                // Resets every field to the LogEntry defaults; super.clear empties the unknown
                // fields and returns this builder.
                this.group_ = "";
                this.message_ = "";
                this.context_ = "";
                this.level_ = 0;
                this.error_ = null;
                return super.clear();
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return TelemetryProto.internal_static_data_LogEntry_descriptor;
            }

            @Override
            public final Message getDefaultInstanceForType() {
                return LogEntry.DEFAULT_INSTANCE;
            }

            @Override
            public final Message build() {
                // Unlike buildPartial, this checks the result with isInitialized and throws
                // UninitializedMessageException, listing no missing field names, when the check
                // fails.
                LogEntry result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
            }

            @Override
            public final LogEntry buildPartial() {
                // The constructor takes the builder's unknown fields. The lines after it copy
                // references, not contents, so the message shares the builder's strings and
                // ErrorDetail, and the builder's own fields are left as they were.
                LogEntry result = new LogEntry(this);
                result.group_ = this.group_;
                result.message_ = this.message_;
                result.context_ = this.context_;
                result.level_ = this.level_;
                result.error_ = this.error_;
                onBuilt();
                return result;
            }

            @Override
            public final LogEntryBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Parses a separate LogEntry and merges it, so values already in the builder stay
                // unless the stream carries non-empty ones.
                mergeFromStream(input, extensionRegistry);
                return this;
            }


            @Override
            public final LogEntryBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }



            public final void mergeLogEntry(LogEntry other) {
                // Merging the default instance would change nothing, so it returns at once,
                // without even an onChanged call.
                if (other == LogEntry.DEFAULT_INSTANCE) {
                    return;
                }
                // A non-empty string in other replaces this builder's value, while an empty one
                // leaves it, so merging can never clear a field. For example, builder group "app"
                // merged with other group "" keeps "app". The raw object is copied, so a
                // ByteString stays a ByteString.
                if (!other.getGroup().isEmpty()) {
                    this.group_ = other.group_;
                    onChanged();
                }
                if (!other.getMessage().isEmpty()) {
                    this.message_ = other.message_;
                    onChanged();
                }
                if (!other.getContext().isEmpty()) {
                    this.context_ = other.context_;
                    onChanged();
                }
                // Level 0 is treated as unset. For example, builder level 30 merged with other
                // level 0 stays 30, while other level 40 makes it 40.
                if (other.level_ != 0) {
                    this.level_ = other.level_;
                    onChanged();
                }
                // Only a present error in other counts. When both sides have one, a fresh
                // ErrorDetail builder takes this builder's values and then other's, so other's
                // non-empty fields win field by field; otherwise other's instance is taken as is.
                if (other.error_ != null) {
                    ErrorDetail otherError = other.getError();
                    ErrorDetail error = this.error_;
                    if (error != null) {
                        ErrorDetail.ErrorDetailBuilder errorBuilder = ErrorDetail.DEFAULT_INSTANCE.toBuilder();
                        errorBuilder.mergeErrorDetail(error);
                        errorBuilder.mergeErrorDetail(otherError);
                        this.error_ = errorBuilder.buildPartial();
                    } else {
                        this.error_ = otherError;
                    }
                    onChanged();
                }
                // Other's unknown fields are added to this builder's, and onChanged runs even when
                // no known field changed.
                super.mergeUnknownFields(other.unknownFields);
                onChanged();
            }

            public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Stays null unless the parser failed with InvalidProtocolBufferException and
                // attached a partial message.
                LogEntry parsedMessage = null;
                LogEntry result;
                try {
                    try {
                        // The whole message is parsed before anything is merged, so on success the
                        // builder sees one mergeLogEntry call for the complete result.
                        result = (LogEntry) LogEntry.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException ex) {
                        // The parser attaches the partly filled message to the exception. It is
                        // merged before rethrowing, so the fields read before the error are kept
                        // in the builder.
                        parsedMessage = (LogEntry) ex.getUnfinishedMessage();
                        // unwrapIOException rethrows the underlying IOException when an I/O
                        // failure was the cause, and the exception itself otherwise.
                        throw ex.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Runtime failures reach here with parsedMessage still null and are rethrown
                    // without merging anything.
                    if (parsedMessage != null) {
                        mergeLogEntry(parsedMessage);
                    }
                    throw th;
                }
                mergeLogEntry(result);
            }

            @Override
            public final LogEntryBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final LogEntryBuilder mergeFrom(Message other) {
                // A LogEntry takes the direct merge path; any other Message is merged by the
                // superclass through descriptors.
                if (other instanceof LogEntry) {
                    mergeLogEntry((LogEntry) other);
                } else {
                    super.mergeFrom(other);
                }
                return this;
            }


            @Override
            public final LogEntryBuilder clone() {
                return super.clone();
            }



            @Override
            public final LogEntryBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                // The reflective setter of the superclass does the work; overriding only narrows
                // the return type to LogEntryBuilder for chaining.
                super.setField(field, value);
                return this;
            }

            @Override
            public final LogEntryBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                super.addRepeatedField(field, value);
                return this;
            }
        }
    }

    /**
     * An error description with eight string fields, numbered 1 to 6 and then 100 and 101; line
     * and column numbers are kept as strings, not integers.
     */
    public static final class ErrorDetail extends GeneratedMessageV3 implements MessageOrBuilder {
        /**
         * The shared empty instance that toBuilder, mergeErrorDetail and LogEntry.getError test or
         * return.
         */
        public static final ErrorDetail DEFAULT_INSTANCE = new ErrorDetail();
        public static final ErrorDetailParser PARSER = new ErrorDetailParser();
        /**
         * Set at the declaration, so both constructors start from -1, meaning not yet checked.
         */
        public byte memoizedIsInitialized = -1;
        /**
         * Each string field holds a String or a ByteString; the getters turn a ByteString into a
         * String on first use and store it back.
         */
        public volatile Object message_;
        public volatile Object name_;
        public volatile Object filename_;
        public volatile Object lineNumber_;
        public volatile Object columnNumber_;
        public volatile Object stack_;
        public volatile Object code_;
        public volatile Object internal_;

        /**
         * buildPartial calls this and then assigns all eight strings; until then they are null,
         * and the superclass takes the builder's unknown fields.
         */
        public ErrorDetail(GeneratedMessageV3.Builder builder) {
            super(builder);
        }

        /**
         * Keeps the fields its parser read but does not know (the parser is not a subclass, so it
         * cannot set them itself).
         */
        final void setParsedUnknownFields(UnknownFieldSet unknownFields) {
            this.unknownFields = unknownFields;
        }

        public final String getFilename() {
            // If the field holds a ByteString, it is decoded as UTF-8 once and stored back as a
            // String, the same pattern as every getter in this class.
            Object ref = this.filename_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.filename_ = string;
            return string;
        }

        public final String getInternal() {
            Object ref = this.internal_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.internal_ = string;
            return string;
        }

        public final String getLineNumber() {
            Object ref = this.lineNumber_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.lineNumber_ = string;
            return string;
        }

        public final String getMessage() {
            Object ref = this.message_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.message_ = string;
            return string;
        }

        public final String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.name_ = string;
            return string;
        }

        public final String getStack() {
            Object ref = this.stack_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.stack_ = string;
            return string;
        }

        @Override
        public final ErrorDetailBuilder toBuilder() {
            ErrorDetailBuilder builder;
            // The default instance gets a fresh builder; any other message is copied into one
            // through mergeErrorDetail, which skips empty strings that the builder already holds
            // as empty.
            if (this == DEFAULT_INSTANCE) {
                builder = new ErrorDetailBuilder();
            } else {
                builder = new ErrorDetailBuilder();
                builder.mergeErrorDetail(this);
            }
            return builder;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each empty string is skipped, so an ErrorDetail with no text writes nothing but its
            // unknown fields.
            if (!GeneratedMessageV3.isStringEmpty(this.message_)) {
                GeneratedMessageV3.writeString(output, 1, this.message_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
                GeneratedMessageV3.writeString(output, 2, this.name_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.filename_)) {
                GeneratedMessageV3.writeString(output, 3, this.filename_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.lineNumber_)) {
                GeneratedMessageV3.writeString(output, 4, this.lineNumber_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.columnNumber_)) {
                GeneratedMessageV3.writeString(output, 5, this.columnNumber_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.stack_)) {
                GeneratedMessageV3.writeString(output, 6, this.stack_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.code_)) {
                // Fields 100 and 101 need two-byte tags. For example, code "E1" writes 2 tag
                // bytes, 1 length byte and 2 data bytes, 5 in all.
                GeneratedMessageV3.writeString(output, 100, this.code_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.internal_)) {
                GeneratedMessageV3.writeString(output, 101, this.internal_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Any non-ErrorDetail object is left to the superclass comparison.
            if (!(obj instanceof ErrorDetail)) {
                return super.equals(obj);
            }
            ErrorDetail other = (ErrorDetail) obj;
            // All eight strings are compared through their getters, so the String and ByteString
            // forms of the same text match. There is no presence to check, because an unset string
            // and an empty one are the same.
            if (!getMessage().equals(other.getMessage())) {
                return false;
            }
            if (!getName().equals(other.getName())) {
                return false;
            }
            if (!getFilename().equals(other.getFilename())) {
                return false;
            }
            if (!getLineNumber().equals(other.getLineNumber())) {
                return false;
            }
            if (!getColumnNumber().equals(other.getColumnNumber())) {
                return false;
            }
            if (!getStack().equals(other.getStack())) {
                return false;
            }
            if (!getCode().equals(other.getCode())) {
                return false;
            }
            if (!getInternal().equals(other.getInternal())) {
                return false;
            }
            // Unknown fields must match too, so two details with equal text but different unknown
            // fields are unequal.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public final int getSerializedSize() {
            // -1 means not yet computed. Each test below matches one in writeTo, so the cached
            // size equals the bytes written.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.message_)) {
                size2 = 0 + GeneratedMessageV3.computeStringSize(1, this.message_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
                size2 += GeneratedMessageV3.computeStringSize(2, this.name_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.filename_)) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.filename_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.lineNumber_)) {
                size2 += GeneratedMessageV3.computeStringSize(4, this.lineNumber_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.columnNumber_)) {
                size2 += GeneratedMessageV3.computeStringSize(5, this.columnNumber_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.stack_)) {
                size2 += GeneratedMessageV3.computeStringSize(6, this.stack_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.code_)) {
                // computeStringSize charges 2 tag bytes for field numbers 100 and 101, against 1
                // for fields 1 to 6.
                size2 += GeneratedMessageV3.computeStringSize(100, this.code_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.internal_)) {
                size2 += GeneratedMessageV3.computeStringSize(101, this.internal_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public final int hashCode() {
            // 0 doubles as "not yet computed", so a hash that works out to exactly 0 is recomputed
            // each call.
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = HashCombiner.combineDescriptorHash(TelemetryProto.internal_static_data_ErrorDetail_descriptor, 779, 37, 1, 53);
            // The same scheme as LogEntry.hashCode. After each field's hash, the running value is
            // multiplied by 37, the next field's number (2 to 6, then 100 and 101) is added, and
            // the result is multiplied by 53.
            hash = ((getMessage().hashCode() + hash) * 37 + 2) * 53;
            hash = ((getName().hashCode() + hash) * 37 + 3) * 53;
            hash = ((getFilename().hashCode() + hash) * 37 + 4) * 53;
            hash = ((getLineNumber().hashCode() + hash) * 37 + 5) * 53;
            hash = ((getColumnNumber().hashCode() + hash) * 37 + 6) * 53;
            hash = ((getStack().hashCode() + hash) * 37 + 100) * 53;
            hash = ((getCode().hashCode() + hash) * 37 + 101) * 53;
            // internal_ ends the chain with a factor of 29 before the unknown fields' hash is
            // added.
            hash = (getInternal().hashCode() + hash) * 29;
            int hashCode = this.unknownFields.hashCode() + hash;
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required. The first call stores 1 and returns true, and later calls
            // return the cached answer.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // The first call binds the shared table to ErrorDetail and ErrorDetailBuilder by
            // reflection; later calls reuse it.
            GeneratedMessageV3.FieldAccessorTable table = TelemetryProto.internal_static_data_ErrorDetail_fieldAccessorTable;
            table.ensureFieldAccessorsInitialized(ErrorDetail.class, ErrorDetailBuilder.class);
            return table;
        }

        public final String getCode() {
            Object ref = this.code_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.code_ = string;
            return string;
        }

        public final String getColumnNumber() {
            Object ref = this.columnNumber_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String string = ((ByteString) ref).toStringUtf8();
            this.columnNumber_ = string;
            return string;
        }

        public ErrorDetail() {
            // Every string starts empty, so the default instance and each message the parser
            // starts from read as all-empty and write nothing.
            this.message_ = "";
            this.name_ = "";
            this.filename_ = "";
            this.lineNumber_ = "";
            this.columnNumber_ = "";
            this.stack_ = "";
            this.code_ = "";
            this.internal_ = "";
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<ErrorDetail> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public final Message.Builder newBuilderForType() {
            // toBuilder on the default instance always takes its first branch, so this yields an
            // empty builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            // The given parent is told about this builder's changes through onChanged.
            return new ErrorDetailBuilder(parent);
        }

        /**
         * The mutable form of ErrorDetail. It starts with all eight strings empty, and
         * buildPartial copies them into a new message by reference.
         */
        public static final class ErrorDetailBuilder extends GeneratedMessageV3.Builder<ErrorDetailBuilder> implements MessageOrBuilder {
            public Object message_ = "";
            public Object name_ = "";
            public Object filename_ = "";
            public Object lineNumber_ = "";
            public Object columnNumber_ = "";
            public Object stack_ = "";
            public Object code_ = "";
            public Object internal_ = "";

            public ErrorDetailBuilder() {
                ErrorDetail errorDetail = ErrorDetail.DEFAULT_INSTANCE;
            }

            @Override
            public final ErrorDetailBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final ErrorDetail buildPartial() {
                // The constructor takes the builder's unknown fields; each string reference is
                // then copied, so the builder can keep changing without affecting the built
                // message.
                ErrorDetail result = new ErrorDetail(this);
                result.message_ = this.message_;
                result.name_ = this.name_;
                result.filename_ = this.filename_;
                result.lineNumber_ = this.lineNumber_;
                result.columnNumber_ = this.columnNumber_;
                result.stack_ = this.stack_;
                result.code_ = this.code_;
                result.internal_ = this.internal_;
                onBuilt();
                return result;
            }


            public final void mergeErrorDetail(ErrorDetail other) {
                // Merging the default instance is skipped entirely, without an onChanged call.
                if (other == ErrorDetail.DEFAULT_INSTANCE) {
                    return;
                }
                // Only non-empty strings in other replace this builder's values, so merging never
                // clears a field. For example, builder stack "s1" merged with other stack "" and
                // code "X" keeps stack "s1" and sets code to "X".
                if (!other.getMessage().isEmpty()) {
                    this.message_ = other.message_;
                    onChanged();
                }
                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    onChanged();
                }
                if (!other.getFilename().isEmpty()) {
                    this.filename_ = other.filename_;
                    onChanged();
                }
                if (!other.getLineNumber().isEmpty()) {
                    this.lineNumber_ = other.lineNumber_;
                    onChanged();
                }
                if (!other.getColumnNumber().isEmpty()) {
                    this.columnNumber_ = other.columnNumber_;
                    onChanged();
                }
                if (!other.getStack().isEmpty()) {
                    this.stack_ = other.stack_;
                    onChanged();
                }
                if (!other.getCode().isEmpty()) {
                    this.code_ = other.code_;
                    onChanged();
                }
                if (!other.getInternal().isEmpty()) {
                    this.internal_ = other.internal_;
                    onChanged();
                }
                // Other's unknown fields are added to this builder's, and onChanged runs even if
                // no string was replaced.
                super.mergeUnknownFields(other.unknownFields);
                onChanged();
            }

            public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ErrorDetail parsedMessage = null;
                ErrorDetail result;
                try {
                    try {
                        // The whole detail is parsed first and merged only after a successful
                        // parse, the same flow as LogEntryBuilder.mergeFromStream.
                        result = (ErrorDetail) ErrorDetail.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException ex) {
                        // The partial message attached by the parser is merged before rethrowing,
                        // so the strings read before the error stay in the builder;
                        // unwrapIOException exposes an underlying IOException.
                        parsedMessage = (ErrorDetail) ex.getUnfinishedMessage();
                        throw ex.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Runtime failures arrive with parsedMessage still null and are rethrown
                    // without merging.
                    if (parsedMessage != null) {
                        mergeErrorDetail(parsedMessage);
                    }
                    throw th;
                }
                mergeErrorDetail(result);
            }

            @Override
            public final Message build() {
                ErrorDetail result = buildPartial();
                // The result is checked with isInitialized, and on failure
                // UninitializedMessageException is thrown with an empty list of missing fields.
                if (!result.isInitialized()) {
                    throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
                }
                return result;
            }

            @Override
            public final ErrorDetailBuilder mergeFrom(Message other) {
                // An ErrorDetail merges directly, while any other Message is merged by the
                // superclass through descriptors.
                if (other instanceof ErrorDetail) {
                    mergeErrorDetail((ErrorDetail) other);
                } else {
                    super.mergeFrom(other);
                }
                return this;
            }


            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                GeneratedMessageV3.FieldAccessorTable table = TelemetryProto.internal_static_data_ErrorDetail_fieldAccessorTable;
                table.ensureFieldAccessorsInitialized(ErrorDetail.class, ErrorDetailBuilder.class);
                return table;
            }

            public ErrorDetailBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                ErrorDetail errorDetail = ErrorDetail.DEFAULT_INSTANCE;
            }


            @Override
            public final ErrorDetailBuilder clone() {
                return super.clone();
            }



            @Override
            public final Message getDefaultInstanceForType() {
                return ErrorDetail.DEFAULT_INSTANCE;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return TelemetryProto.internal_static_data_ErrorDetail_descriptor;
            }



            @Override
            public final ErrorDetailBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                super.setField(field, value);
                return this;
            }

            @Override
            public final ErrorDetailBuilder clear() {
                // Resets all eight strings to empty; super.clear also empties the unknown fields
                // and returns this builder.
                this.message_ = "";
                this.name_ = "";
                this.filename_ = "";
                this.lineNumber_ = "";
                this.columnNumber_ = "";
                this.stack_ = "";
                this.code_ = "";
                this.internal_ = "";
                return super.clear();
            }

            @Override
            public final ErrorDetailBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Parses into a separate message and merges it, so builder values survive unless
                // the stream has non-empty ones.
                mergeFromStream(input, extensionRegistry);
                return this;
            }

            @Override
            public final ErrorDetailBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final ErrorDetailBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                super.addRepeatedField(field, value);
                return this;
            }
        }
    }

    /**
     * The top-level report, made of twelve optional submessages from this file and its
     * dependencies. Every field is a submessage, so a field's presence is simply a non-null
     * reference.
     */
    public static final class TelemetryReport extends GeneratedMessageV3 implements MessageOrBuilder {
        /**
         * The shared empty instance, with all twelve fields null; toBuilder and
         * mergeTelemetryReport test identity with it.
         */
        public static final TelemetryReport DEFAULT_INSTANCE = new TelemetryReport();
        /**
         * Runs the same tag loop as the stand-alone parsers, written as a switch. A matched case
         * continues the loop, while tag 0, or an end-group tag in the default case, breaks out of
         * the switch to set done.
         */
        public static final AbstractParser PARSER = new AbstractParser() {
            @Override
            public final MessageLite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                TelemetryReport message = new TelemetryReport();
                // Fails with NullPointerException on a null registry before reading; the registry
                // is then passed down to every submessage parser.
                extensionRegistry.getClass();
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            // These locals are declared anew on each pass, and each is set only
                            // when its field was already read earlier in the same stream.
                            ClientProto.ApmClientTracker.ApmClientTrackerBuilder apmClientTrackerBuilder = null;
                            RecordProto.Record.RecordBuilder recordBuilder = null;
                            BrowserProto.BrowserApmTracker.BrowserApmTrackerBuilder browserApmTrackerBuilder = null;
                            LogEntry.LogEntryBuilder logEntryBuilder = null;
                            CommonProto.Browser.BrowserBuilder browserBuilder = null;
                            CommonProto.ReportEvent.EventBuilder eventBuilder = null;
                            CommonProto.ReportPage.PageBuilder pageBuilder = null;
                            CommonProto.Network.NetworkBuilder networkBuilder = null;
                            CommonProto.User.UserBuilder userBuilder = null;
                            CommonProto.ReportContext.ReportContextBuilder reportContextBuilder = null;
                            CommonProto.ReportHeader.ReportHeaderBuilder headerBuilder = null;
                            CommonProto.App.AppBuilder appBuilder = null;
                            // A tag is the field number times 8 plus wire type 2. So 10 to 66 are
                            // fields 1 to 8, 802 is field 100, and 24002, 32002 and 40002 are
                            // fields 3000, 4000 and 5000, which take three-byte tags.
                            switch (tag) {
                                case 0:
                                    // Tag 0 marks the end of input, or the end of the enclosing
                                    // length limit, and falls out of the switch to finish.
                                    break;
                                case 10:
                                    {
                                        // A repeated field is merged into its earlier value rather
                                        // than replacing it: the old message becomes a builder and
                                        // the new one is merged over it.
                                        CommonProto.App app = message.app_;
                                        if (app != null) {
                                            appBuilder = app.toBuilder();
                                        }
                                        // The new value is stored first and replaced by the merged
                                        // build only when there was an earlier one. If readMessage
                                        // throws, the assignment does not happen, and the partial
                                        // message keeps the earlier value.
                                        CommonProto.App parsedApp = message.app_ = (CommonProto.App) input.readMessage(CommonProto.App.PARSER, extensionRegistry);
                                        if (appBuilder != null) {
                                            appBuilder.mergeApp(parsedApp);
                                            message.app_ = appBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 18:
                                    {
                                        CommonProto.ReportHeader header = message.header_;
                                        if (header != null) {
                                            headerBuilder = header.toBuilder();
                                        }
                                        CommonProto.ReportHeader parsedHeader = message.header_ = (CommonProto.ReportHeader) input.readMessage(CommonProto.ReportHeader.PARSER, extensionRegistry);
                                        if (headerBuilder != null) {
                                            headerBuilder.mergeReportHeader(parsedHeader);
                                            message.header_ = headerBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 26:
                                    {
                                        CommonProto.ReportContext reportContext = message.reportContext_;
                                        if (reportContext != null) {
                                            reportContextBuilder = reportContext.toBuilder();
                                        }
                                        CommonProto.ReportContext parsedReportContext = message.reportContext_ = (CommonProto.ReportContext) input.readMessage(CommonProto.ReportContext.PARSER, extensionRegistry);
                                        if (reportContextBuilder != null) {
                                            reportContextBuilder.mergeReportContext(parsedReportContext);
                                            message.reportContext_ = reportContextBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 34:
                                    {
                                        CommonProto.User user = message.user_;
                                        if (user != null) {
                                            userBuilder = user.toBuilder();
                                        }
                                        CommonProto.User parsedUser = message.user_ = (CommonProto.User) input.readMessage(CommonProto.User.PARSER, extensionRegistry);
                                        if (userBuilder != null) {
                                            userBuilder.mergeUser(parsedUser);
                                            message.user_ = userBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 42:
                                    {
                                        CommonProto.Network network = message.network_;
                                        if (network != null) {
                                            networkBuilder = network.toBuilder();
                                        }
                                        CommonProto.Network parsedNetwork = message.network_ = (CommonProto.Network) input.readMessage(CommonProto.Network.PARSER, extensionRegistry);
                                        if (networkBuilder != null) {
                                            networkBuilder.mergeNetwork(parsedNetwork);
                                            message.network_ = networkBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 50:
                                    {
                                        CommonProto.ReportPage page = message.page_;
                                        if (page != null) {
                                            pageBuilder = page.toBuilder();
                                        }
                                        CommonProto.ReportPage parsedPage = message.page_ = (CommonProto.ReportPage) input.readMessage(CommonProto.ReportPage.PARSER, extensionRegistry);
                                        if (pageBuilder != null) {
                                            pageBuilder.mergePage(parsedPage);
                                            message.page_ = pageBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 58:
                                    {
                                        CommonProto.ReportEvent event = message.event_;
                                        if (event != null) {
                                            eventBuilder = event.toBuilder();
                                        }
                                        CommonProto.ReportEvent parsedEvent = message.event_ = (CommonProto.ReportEvent) input.readMessage(CommonProto.ReportEvent.PARSER, extensionRegistry);
                                        if (eventBuilder != null) {
                                            eventBuilder.mergeEvent(parsedEvent);
                                            message.event_ = eventBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 66:
                                    {
                                        CommonProto.Browser browser = message.browser_;
                                        if (browser != null) {
                                            browserBuilder = browser.toBuilder();
                                        }
                                        CommonProto.Browser parsedBrowser = message.browser_ = (CommonProto.Browser) input.readMessage(CommonProto.Browser.PARSER, extensionRegistry);
                                        if (browserBuilder != null) {
                                            browserBuilder.mergeBrowser(parsedBrowser);
                                            message.browser_ = browserBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 802:
                                    {
                                        // A LogEntry that arrives twice merges through
                                        // mergeLogEntry, so later non-empty strings, a non-zero
                                        // level and the ErrorDetail fields override the earlier
                                        // ones.
                                        LogEntry logEntry = message.logEntry_;
                                        if (logEntry != null) {
                                            logEntryBuilder = logEntry.toBuilder();
                                        }
                                        LogEntry parsedLogEntry = message.logEntry_ = (LogEntry) input.readMessage(LogEntry.PARSER, extensionRegistry);
                                        if (logEntryBuilder != null) {
                                            logEntryBuilder.mergeLogEntry(parsedLogEntry);
                                            message.logEntry_ = logEntryBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 24002:
                                    {
                                        // Field 3000, whose three-byte tag is the first of the
                                        // high-numbered fields; it follows the same
                                        // merge-on-repeat rule.
                                        BrowserProto.BrowserApmTracker browserApmTracker = message.browserApmTracker_;
                                        if (browserApmTracker != null) {
                                            browserApmTrackerBuilder = browserApmTracker.toBuilder();
                                        }
                                        BrowserProto.BrowserApmTracker parsedBrowserApmTracker = message.browserApmTracker_ = (BrowserProto.BrowserApmTracker) input.readMessage(BrowserProto.BrowserApmTracker.PARSER, extensionRegistry);
                                        if (browserApmTrackerBuilder != null) {
                                            browserApmTrackerBuilder.mergeBrowserApmTracker(parsedBrowserApmTracker);
                                            message.browserApmTracker_ = browserApmTrackerBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 32002:
                                    {
                                        RecordProto.Record record = message.record_;
                                        if (record != null) {
                                            recordBuilder = record.toBuilder();
                                        }
                                        RecordProto.Record parsedRecord = message.record_ = (RecordProto.Record) input.readMessage(RecordProto.Record.PARSER, extensionRegistry);
                                        if (recordBuilder != null) {
                                            recordBuilder.mergeRecord(parsedRecord);
                                            message.record_ = recordBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                case 40002:
                                    {
                                        ClientProto.ApmClientTracker apmClientTracker = message.apmClientTracker_;
                                        if (apmClientTracker != null) {
                                            apmClientTrackerBuilder = apmClientTracker.toBuilder();
                                        }
                                        ClientProto.ApmClientTracker parsedApmClientTracker = message.apmClientTracker_ = (ClientProto.ApmClientTracker) input.readMessage(ClientProto.ApmClientTracker.PARSER, extensionRegistry);
                                        if (apmClientTrackerBuilder != null) {
                                            apmClientTrackerBuilder.mergeApmClientTracker(parsedApmClientTracker);
                                            message.apmClientTracker_ = apmClientTrackerBuilder.buildPartial();
                                        }
                                        continue;
                                    }
                                default:
                                    // An unknown tag is kept with its value. mergeFieldFrom
                                    // returns false only for an end-group tag, and the break then
                                    // falls through to done = true.
                                    if (!unknownFields.mergeFieldFrom(tag, input)) {
                                        break;
                                    }
                                    continue;
                            }
                            // Reached only after a break, that is on tag 0 or an end-group tag;
                            // every handled field continues past it.
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled report travels with the exception, so
                            // mergeFromStream can keep the fields read before the failure.
                            throw e.setUnfinishedMessage(message);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(message);
                        }
                    } catch (Throwable th) {
                        // Also runs for runtime errors, so the unknown fields gathered so far are
                        // attached before rethrowing; the nested parser sets the inherited field
                        // directly.
                        message.unknownFields = unknownFields.build();
                        throw th;
                    }
                }
                message.unknownFields = unknownFields.build();
                return message;
            }
        };
        /**
         * Null means absent. Each getter returns the type's default instance instead, while
         * writeTo, getSerializedSize, equals, hashCode and mergeTelemetryReport test the raw
         * field.
         */
        public CommonProto.App app_;
        public CommonProto.ReportHeader header_;
        public CommonProto.ReportContext reportContext_;
        public CommonProto.User user_;
        public CommonProto.Network network_;
        public CommonProto.ReportPage page_;
        public CommonProto.ReportEvent event_;
        public CommonProto.Browser browser_;
        public LogEntry logEntry_;
        public BrowserProto.BrowserApmTracker browserApmTracker_;
        public RecordProto.Record record_;
        public ClientProto.ApmClientTracker apmClientTracker_;
        /**
         * -1 means not yet checked; isInitialized sets it to 1 on its first call.
         */
        public byte memoizedIsInitialized = -1;

        /**
         * buildPartial passes itself here and then copies all twelve references; the superclass
         * takes the builder's unknown fields.
         */
        public TelemetryReport(GeneratedMessageV3.Builder builder) {
            super(builder);
        }

        public final CommonProto.App getApp() {
            CommonProto.App app = this.app_;
            // Never returns null, so callers that need to know whether field 1 was set must test
            // app_ directly; every getter of this class works the same way.
            return app == null ? CommonProto.App.DEFAULT_INSTANCE : app;
        }

        public final CommonProto.Browser getBrowser() {
            CommonProto.Browser browser = this.browser_;
            return browser == null ? CommonProto.Browser.DEFAULT_INSTANCE : browser;
        }

        public final BrowserProto.BrowserApmTracker getBrowserApmTracker() {
            BrowserProto.BrowserApmTracker browserApmTracker = this.browserApmTracker_;
            return browserApmTracker == null ? BrowserProto.BrowserApmTracker.DEFAULT_INSTANCE : browserApmTracker;
        }

        public final CommonProto.ReportContext getReportContext() {
            CommonProto.ReportContext reportContext = this.reportContext_;
            return reportContext == null ? CommonProto.ReportContext.DEFAULT_INSTANCE : reportContext;
        }

        public final CommonProto.ReportEvent getEvent() {
            CommonProto.ReportEvent event = this.event_;
            return event == null ? CommonProto.ReportEvent.DEFAULT_INSTANCE : event;
        }

        public final CommonProto.ReportHeader getHeader() {
            CommonProto.ReportHeader header = this.header_;
            return header == null ? CommonProto.ReportHeader.DEFAULT_INSTANCE : header;
        }

        public final CommonProto.Network getNetwork() {
            CommonProto.Network network = this.network_;
            return network == null ? CommonProto.Network.DEFAULT_INSTANCE : network;
        }

        public final CommonProto.ReportPage getPage() {
            CommonProto.ReportPage page = this.page_;
            return page == null ? CommonProto.ReportPage.DEFAULT_INSTANCE : page;
        }

        public final RecordProto.Record getRecord() {
            RecordProto.Record record = this.record_;
            return record == null ? RecordProto.Record.DEFAULT_INSTANCE : record;
        }

        public final CommonProto.User getUser() {
            CommonProto.User user = this.user_;
            return user == null ? CommonProto.User.DEFAULT_INSTANCE : user;
        }

        @Override
        public final TelemetryReportBuilder toBuilder() {
            TelemetryReportBuilder builder;
            // The default instance gets a fresh builder; any other report is merged into one,
            // which adopts each present submessage by reference because the new builder has none.
            if (this == DEFAULT_INSTANCE) {
                builder = new TelemetryReportBuilder();
            } else {
                builder = new TelemetryReportBuilder();
                builder.mergeTelemetryReport(this);
            }
            return builder;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // A present submessage is written even when it is empty, as its tag and a zero length.
            // Fields go out in number order, 1 to 8, 100, 3000, 4000 and 5000, followed by unknown
            // fields.
            if (this.app_ != null) {
                output.writeMessage(1, getApp());
            }
            if (this.header_ != null) {
                output.writeMessage(2, getHeader());
            }
            if (this.reportContext_ != null) {
                output.writeMessage(3, getReportContext());
            }
            if (this.user_ != null) {
                output.writeMessage(4, getUser());
            }
            if (this.network_ != null) {
                output.writeMessage(5, getNetwork());
            }
            if (this.page_ != null) {
                output.writeMessage(6, getPage());
            }
            if (this.event_ != null) {
                output.writeMessage(7, getEvent());
            }
            if (this.browser_ != null) {
                output.writeMessage(8, getBrowser());
            }
            if (this.logEntry_ != null) {
                output.writeMessage(100, getLogEntry());
            }
            if (this.browserApmTracker_ != null) {
                output.writeMessage(3000, getBrowserApmTracker());
            }
            if (this.record_ != null) {
                output.writeMessage(4000, getRecord());
            }
            if (this.apmClientTracker_ != null) {
                output.writeMessage(5000, getApmClientTracker());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Any non-TelemetryReport object is left to the superclass comparison.
            if (!(obj instanceof TelemetryReport)) {
                return super.equals(obj);
            }
            TelemetryReport other = (TelemetryReport) obj;
            // For each field, presence must agree first, and contents are compared only when both
            // are present, so a report with an empty App differs from one with no App.
            if ((this.app_ != null) != (other.app_ != null)) {
                return false;
            }
            if (this.app_ != null && !getApp().equals(other.getApp())) {
                return false;
            }
            if ((this.header_ != null) != (other.header_ != null)) {
                return false;
            }
            if (this.header_ != null && !getHeader().equals(other.getHeader())) {
                return false;
            }
            if ((this.reportContext_ != null) != (other.reportContext_ != null)) {
                return false;
            }
            if (this.reportContext_ != null && !getReportContext().equals(other.getReportContext())) {
                return false;
            }
            if ((this.user_ != null) != (other.user_ != null)) {
                return false;
            }
            if (this.user_ != null && !getUser().equals(other.getUser())) {
                return false;
            }
            if ((this.network_ != null) != (other.network_ != null)) {
                return false;
            }
            if (this.network_ != null && !getNetwork().equals(other.getNetwork())) {
                return false;
            }
            if ((this.page_ != null) != (other.page_ != null)) {
                return false;
            }
            if (this.page_ != null && !getPage().equals(other.getPage())) {
                return false;
            }
            if ((this.event_ != null) != (other.event_ != null)) {
                return false;
            }
            if (this.event_ != null && !getEvent().equals(other.getEvent())) {
                return false;
            }
            if ((this.browser_ != null) != (other.browser_ != null)) {
                return false;
            }
            if (this.browser_ != null && !getBrowser().equals(other.getBrowser())) {
                return false;
            }
            if ((this.logEntry_ != null) != (other.logEntry_ != null)) {
                return false;
            }
            // A LogEntry compares its strings, raw level, error presence and unknown fields, so
            // differences deep inside the log entry make the reports unequal.
            if (this.logEntry_ != null && !getLogEntry().equals(other.getLogEntry())) {
                return false;
            }
            if ((this.browserApmTracker_ != null) != (other.browserApmTracker_ != null)) {
                return false;
            }
            if (this.browserApmTracker_ != null && !getBrowserApmTracker().equals(other.getBrowserApmTracker())) {
                return false;
            }
            if ((this.record_ != null) != (other.record_ != null)) {
                return false;
            }
            if (this.record_ != null && !getRecord().equals(other.getRecord())) {
                return false;
            }
            if ((this.apmClientTracker_ != null) != (other.apmClientTracker_ != null)) {
                return false;
            }
            if (this.apmClientTracker_ != null && !getApmClientTracker().equals(other.getApmClientTracker())) {
                return false;
            }
            // Unknown fields must match as well, after all twelve known fields.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public final int getSerializedSize() {
            // -1 means not yet computed; the tests below follow writeTo one for one, so the cached
            // size matches the bytes written.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.app_ != null) {
                // computeMessageSize counts the tag, the length varint and the submessage's own
                // size; for example, an empty App at field 1 costs 2 bytes.
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getApp());
            }
            if (this.header_ != null) {
                size2 += CodedOutputStream.computeMessageSize(2, getHeader());
            }
            if (this.reportContext_ != null) {
                size2 += CodedOutputStream.computeMessageSize(3, getReportContext());
            }
            if (this.user_ != null) {
                size2 += CodedOutputStream.computeMessageSize(4, getUser());
            }
            if (this.network_ != null) {
                size2 += CodedOutputStream.computeMessageSize(5, getNetwork());
            }
            if (this.page_ != null) {
                size2 += CodedOutputStream.computeMessageSize(6, getPage());
            }
            if (this.event_ != null) {
                size2 += CodedOutputStream.computeMessageSize(7, getEvent());
            }
            if (this.browser_ != null) {
                size2 += CodedOutputStream.computeMessageSize(8, getBrowser());
            }
            if (this.logEntry_ != null) {
                size2 += CodedOutputStream.computeMessageSize(100, getLogEntry());
            }
            if (this.browserApmTracker_ != null) {
                size2 += CodedOutputStream.computeMessageSize(3000, getBrowserApmTracker());
            }
            if (this.record_ != null) {
                // An empty Record at field 4000 costs 3 tag bytes plus 1 length byte, 4 in all.
                size2 += CodedOutputStream.computeMessageSize(4000, getRecord());
            }
            if (this.apmClientTracker_ != null) {
                size2 += CodedOutputStream.computeMessageSize(5000, getApmClientTracker());
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public final int hashCode() {
            // 0 doubles as "not yet computed", so a hash that works out to 0 is recomputed on each
            // call.
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            // Unlike LogEntry and ErrorDetail, the seed is the descriptor's own hash plus 779.
            int hash = TelemetryProto.internal_static_data_TelemetryReport_descriptor.hashCode() + 779;
            // Each present field folds in as ((37 × hash) + field number) × 53 + its hash, and
            // absent fields are skipped. An absent and an empty submessage therefore hash
            // differently, as equals requires.
            if (this.app_ != null) {
                hash = ((37 * hash) + 1) * 53 + getApp().hashCode();
            }
            if (this.header_ != null) {
                hash = ((37 * hash) + 2) * 53 + getHeader().hashCode();
            }
            if (this.reportContext_ != null) {
                hash = ((37 * hash) + 3) * 53 + getReportContext().hashCode();
            }
            if (this.user_ != null) {
                hash = ((37 * hash) + 4) * 53 + getUser().hashCode();
            }
            if (this.network_ != null) {
                hash = ((37 * hash) + 5) * 53 + getNetwork().hashCode();
            }
            if (this.page_ != null) {
                hash = ((37 * hash) + 6) * 53 + getPage().hashCode();
            }
            if (this.event_ != null) {
                hash = ((37 * hash) + 7) * 53 + getEvent().hashCode();
            }
            if (this.browser_ != null) {
                hash = ((37 * hash) + 8) * 53 + getBrowser().hashCode();
            }
            if (this.logEntry_ != null) {
                hash = ((37 * hash) + 100) * 53 + getLogEntry().hashCode();
            }
            if (this.browserApmTracker_ != null) {
                hash = ((37 * hash) + 3000) * 53 + getBrowserApmTracker().hashCode();
            }
            if (this.record_ != null) {
                hash = ((37 * hash) + 4000) * 53 + getRecord().hashCode();
            }
            if (this.apmClientTracker_ != null) {
                hash = ((37 * hash) + 5000) * 53 + getApmClientTracker().hashCode();
            }
            // A factor of 29 comes before the unknown fields' hash is added.
            int hashCode = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public final boolean isInitialized() {
            // Submessages are not examined. The first call stores 1 and returns true, and later
            // calls return the cached result.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // The first call binds the shared table to TelemetryReport and TelemetryReportBuilder
            // by reflection, and later calls reuse that binding.
            GeneratedMessageV3.FieldAccessorTable table = TelemetryProto.internal_static_data_TelemetryReport_fieldAccessorTable;
            table.ensureFieldAccessorsInitialized(TelemetryReport.class, TelemetryReportBuilder.class);
            return table;
        }

        public final ClientProto.ApmClientTracker getApmClientTracker() {
            ClientProto.ApmClientTracker apmClientTracker = this.apmClientTracker_;
            // Returns the ApmClientTracker default when field 5000 is absent; the raw field tells
            // presence.
            return apmClientTracker == null ? ClientProto.ApmClientTracker.DEFAULT_INSTANCE : apmClientTracker;
        }

        public final LogEntry getLogEntry() {
            LogEntry logEntry = this.logEntry_;
            // Returns the LogEntry default when field 100 is absent, so a caller never gets null
            // here.
            return logEntry == null ? LogEntry.DEFAULT_INSTANCE : logEntry;
        }

        /**
         * All twelve fields start null, so a new report is empty; the default instance and the
         * parser's fresh messages begin from this state.
         */
        public TelemetryReport() {}

        @Override
        public final Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<TelemetryReport> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public final Message.Builder newBuilderForType() {
            // toBuilder on the default instance always takes its first branch, so this yields an
            // empty builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            // The given parent is told about this builder's changes through onChanged.
            return new TelemetryReportBuilder(parent);
        }

        /**
         * The mutable form of TelemetryReport, holding twelve submessage references. buildPartial
         * copies them into a new report, and mergeTelemetryReport combines reports field by field.
         */
        public static final class TelemetryReportBuilder extends GeneratedMessageV3.Builder<TelemetryReportBuilder> implements MessageOrBuilder {
            public CommonProto.App app_;
            public CommonProto.ReportHeader header_;
            public CommonProto.ReportContext reportContext_;
            public CommonProto.User user_;
            public CommonProto.Network network_;
            public CommonProto.ReportPage page_;
            public CommonProto.ReportEvent event_;
            public CommonProto.Browser browser_;
            public LogEntry logEntry_;
            public BrowserProto.BrowserApmTracker browserApmTracker_;
            public RecordProto.Record record_;
            public ClientProto.ApmClientTracker apmClientTracker_;

            public TelemetryReportBuilder() {
                TelemetryReport telemetryReport = TelemetryReport.DEFAULT_INSTANCE;
            }

            @Override
            public final TelemetryReportBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final TelemetryReport buildPartial() {
                // The constructor takes the builder's unknown fields. The references are then
                // shared, so a submessage held by the builder is the same object in the built
                // report.
                TelemetryReport result = new TelemetryReport(this);
                result.app_ = this.app_;
                result.header_ = this.header_;
                result.reportContext_ = this.reportContext_;
                result.user_ = this.user_;
                result.network_ = this.network_;
                result.page_ = this.page_;
                result.event_ = this.event_;
                result.browser_ = this.browser_;
                result.logEntry_ = this.logEntry_;
                result.browserApmTracker_ = this.browserApmTracker_;
                result.record_ = this.record_;
                result.apmClientTracker_ = this.apmClientTracker_;
                onBuilt();
                return result;
            }


            public final void mergeTelemetryReport(TelemetryReport other) {
                // Merging the default instance is skipped entirely, without an onChanged call.
                if (other == TelemetryReport.DEFAULT_INSTANCE) {
                    return;
                }
                // A field absent in other changes nothing. If this builder has no value, other's
                // instance is adopted by reference; if both exist, a fresh builder of that type
                // takes this builder's value and then other's, so other's set values are applied
                // last.
                if (other.app_ != null) {
                    CommonProto.App otherApp = other.getApp();
                    CommonProto.App app = this.app_;
                    if (app != null) {
                        CommonProto.App.AppBuilder builder = CommonProto.App.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeApp(app);
                        builder.mergeApp(otherApp);
                        this.app_ = builder.buildPartial();
                    } else {
                        this.app_ = otherApp;
                    }
                    onChanged();
                }
                if (other.header_ != null) {
                    CommonProto.ReportHeader otherHeader = other.getHeader();
                    CommonProto.ReportHeader header = this.header_;
                    if (header != null) {
                        CommonProto.ReportHeader.ReportHeaderBuilder builder = CommonProto.ReportHeader.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeReportHeader(header);
                        builder.mergeReportHeader(otherHeader);
                        this.header_ = builder.buildPartial();
                    } else {
                        this.header_ = otherHeader;
                    }
                    onChanged();
                }
                if (other.reportContext_ != null) {
                    CommonProto.ReportContext otherReportContext = other.getReportContext();
                    CommonProto.ReportContext reportContext = this.reportContext_;
                    if (reportContext != null) {
                        CommonProto.ReportContext.ReportContextBuilder builder = CommonProto.ReportContext.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeReportContext(reportContext);
                        builder.mergeReportContext(otherReportContext);
                        this.reportContext_ = builder.buildPartial();
                    } else {
                        this.reportContext_ = otherReportContext;
                    }
                    onChanged();
                }
                if (other.user_ != null) {
                    CommonProto.User otherUser = other.getUser();
                    CommonProto.User user = this.user_;
                    if (user != null) {
                        CommonProto.User.UserBuilder builder = CommonProto.User.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeUser(user);
                        builder.mergeUser(otherUser);
                        this.user_ = builder.buildPartial();
                    } else {
                        this.user_ = otherUser;
                    }
                    onChanged();
                }
                if (other.network_ != null) {
                    CommonProto.Network otherNetwork = other.getNetwork();
                    CommonProto.Network network = this.network_;
                    if (network != null) {
                        CommonProto.Network.NetworkBuilder builder = CommonProto.Network.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeNetwork(network);
                        builder.mergeNetwork(otherNetwork);
                        this.network_ = builder.buildPartial();
                    } else {
                        this.network_ = otherNetwork;
                    }
                    onChanged();
                }
                if (other.page_ != null) {
                    CommonProto.ReportPage otherPage = other.getPage();
                    CommonProto.ReportPage page = this.page_;
                    if (page != null) {
                        CommonProto.ReportPage.PageBuilder builder = CommonProto.ReportPage.DEFAULT_INSTANCE.toBuilder();
                        builder.mergePage(page);
                        builder.mergePage(otherPage);
                        this.page_ = builder.buildPartial();
                    } else {
                        this.page_ = otherPage;
                    }
                    onChanged();
                }
                if (other.event_ != null) {
                    CommonProto.ReportEvent otherEvent = other.getEvent();
                    CommonProto.ReportEvent event = this.event_;
                    if (event != null) {
                        CommonProto.ReportEvent.EventBuilder builder = CommonProto.ReportEvent.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeEvent(event);
                        builder.mergeEvent(otherEvent);
                        this.event_ = builder.buildPartial();
                    } else {
                        this.event_ = otherEvent;
                    }
                    onChanged();
                }
                if (other.browser_ != null) {
                    CommonProto.Browser otherBrowser = other.getBrowser();
                    CommonProto.Browser browser = this.browser_;
                    if (browser != null) {
                        CommonProto.Browser.BrowserBuilder builder = CommonProto.Browser.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeBrowser(browser);
                        builder.mergeBrowser(otherBrowser);
                        this.browser_ = builder.buildPartial();
                    } else {
                        this.browser_ = otherBrowser;
                    }
                    onChanged();
                }
                // LogEntry follows the same rule, so through mergeLogEntry the merge reaches down
                // into the ErrorDetail, field by field.
                if (other.logEntry_ != null) {
                    LogEntry otherLogEntry = other.getLogEntry();
                    LogEntry logEntry = this.logEntry_;
                    if (logEntry != null) {
                        LogEntry.LogEntryBuilder builder = LogEntry.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeLogEntry(logEntry);
                        builder.mergeLogEntry(otherLogEntry);
                        this.logEntry_ = builder.buildPartial();
                    } else {
                        this.logEntry_ = otherLogEntry;
                    }
                    onChanged();
                }
                if (other.browserApmTracker_ != null) {
                    BrowserProto.BrowserApmTracker otherBrowserApmTracker = other.getBrowserApmTracker();
                    BrowserProto.BrowserApmTracker browserApmTracker = this.browserApmTracker_;
                    if (browserApmTracker != null) {
                        BrowserProto.BrowserApmTracker.BrowserApmTrackerBuilder builder = BrowserProto.BrowserApmTracker.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeBrowserApmTracker(browserApmTracker);
                        builder.mergeBrowserApmTracker(otherBrowserApmTracker);
                        this.browserApmTracker_ = builder.buildPartial();
                    } else {
                        this.browserApmTracker_ = otherBrowserApmTracker;
                    }
                    onChanged();
                }
                if (other.record_ != null) {
                    RecordProto.Record otherRecord = other.getRecord();
                    RecordProto.Record record = this.record_;
                    if (record != null) {
                        RecordProto.Record.RecordBuilder builder = RecordProto.Record.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeRecord(record);
                        builder.mergeRecord(otherRecord);
                        this.record_ = builder.buildPartial();
                    } else {
                        this.record_ = otherRecord;
                    }
                    onChanged();
                }
                if (other.apmClientTracker_ != null) {
                    ClientProto.ApmClientTracker otherApmClientTracker = other.getApmClientTracker();
                    ClientProto.ApmClientTracker apmClientTracker = this.apmClientTracker_;
                    if (apmClientTracker != null) {
                        ClientProto.ApmClientTracker.ApmClientTrackerBuilder builder = ClientProto.ApmClientTracker.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeApmClientTracker(apmClientTracker);
                        builder.mergeApmClientTracker(otherApmClientTracker);
                        this.apmClientTracker_ = builder.buildPartial();
                    } else {
                        this.apmClientTracker_ = otherApmClientTracker;
                    }
                    onChanged();
                }
                // Other's unknown fields are added to this builder's, and onChanged runs even if
                // no submessage changed.
                super.mergeUnknownFields(other.unknownFields);
                onChanged();
            }

            public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TelemetryReport parsedMessage = null;
                TelemetryReport result;
                try {
                    try {
                        // The whole report, with every nested submessage, is parsed before
                        // anything is merged into the builder.
                        result = (TelemetryReport) TelemetryReport.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException ex) {
                        // The partial report from the parser is merged before rethrowing, so the
                        // submessages read before the error are kept; unwrapIOException exposes an
                        // underlying IOException.
                        parsedMessage = (TelemetryReport) ex.getUnfinishedMessage();
                        throw ex.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Runtime failures arrive with parsedMessage still null and are rethrown
                    // without merging.
                    if (parsedMessage != null) {
                        mergeTelemetryReport(parsedMessage);
                    }
                    throw th;
                }
                mergeTelemetryReport(result);
            }

            @Override
            public final Message build() {
                TelemetryReport result = buildPartial();
                // A newly built report starts at -1, so isInitialized records 1 and passes.
                // Otherwise UninitializedMessageException is thrown with an empty list of missing
                // fields.
                if (!result.isInitialized()) {
                    throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
                }
                return result;
            }

            @Override
            public final TelemetryReportBuilder mergeFrom(Message other) {
                // A TelemetryReport merges directly, while any other Message is merged by the
                // superclass through descriptors.
                if (other instanceof TelemetryReport) {
                    mergeTelemetryReport((TelemetryReport) other);
                } else {
                    super.mergeFrom(other);
                }
                return this;
            }


            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                GeneratedMessageV3.FieldAccessorTable table = TelemetryProto.internal_static_data_TelemetryReport_fieldAccessorTable;
                table.ensureFieldAccessorsInitialized(TelemetryReport.class, TelemetryReportBuilder.class);
                return table;
            }

            public TelemetryReportBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                TelemetryReport telemetryReport = TelemetryReport.DEFAULT_INSTANCE;
            }


            @Override
            public final TelemetryReportBuilder clone() {
                return super.clone();
            }



            @Override
            public final Message getDefaultInstanceForType() {
                return TelemetryReport.DEFAULT_INSTANCE;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return TelemetryProto.internal_static_data_TelemetryReport_descriptor;
            }



            @Override
            public final TelemetryReportBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                // The reflective setter of the superclass does the work; this override only
                // returns the builder typed for chaining.
                super.setField(field, value);
                return this;
            }

            @Override
            public final TelemetryReportBuilder clear() {
                // Nulls all twelve references, so every field is absent again; super.clear empties
                // the unknown fields and returns this builder.
                this.app_ = null;
                this.header_ = null;
                this.reportContext_ = null;
                this.user_ = null;
                this.network_ = null;
                this.page_ = null;
                this.event_ = null;
                this.browser_ = null;
                this.logEntry_ = null;
                this.browserApmTracker_ = null;
                this.record_ = null;
                this.apmClientTracker_ = null;
                return super.clear();
            }

            @Override
            public final TelemetryReportBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Parses into a separate report and merges it, so submessages already in the
                // builder are combined with, not replaced by, those in the stream.
                mergeFromStream(input, extensionRegistry);
                return this;
            }

            @Override
            public final TelemetryReportBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final TelemetryReportBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                // Delegates to the superclass and returns this builder typed for chaining; every
                // field of TelemetryReport is singular.
                super.addRepeatedField(field, value);
                return this;
            }
        }
    }
}
