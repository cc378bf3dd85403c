package renranex;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

/**
 * apm_lite.proto 的消息定义：
 * <ul>
 *   <li><b>Event</b> — 事件顶层结构，含公共上下文 Context 和事件 EventInfo</li>
 *   <li><b>Context</b> — 公共上下文（应用信息、设备信息、网络信息、用户信息等）</li>
 *   <li><b>EventInfo</b> — 事件详情（事件ID、时间、动态键值对）</li>
 * </ul>
 */
public final class RenraNexProto {

    // ====================================================================
    // Event — 事件顶层结构：Context + EventInfo
    // ====================================================================

    /**
     * 事件顶层结构，包含公共上下文和事件详情
     */
    public static final class Event2 extends GeneratedMessageV3 implements MessageOrBuilder {

        public Event2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /** 默认构造函数 */
        public Event2() {
        }

        // ---- fields ----

        /** 字段 1: 公共上下文 */
        public Context2 context;

        /** 字段 2: 事件详情 */
        public EventInfo eventInfo;

        /** isInitialized 的缓存结果（-1 表示尚未计算） */
        public byte memoizedIsInitialized = -1;

        // ---- accessors ----

        /** 获取公共上下文 */
        public final Context2 getContext() {
            return context == null ? Context2.DEFAULT_INSTANCE : context;
        }

        /** 获取事件详情 */
        public final EventInfo getEventInfo() {
            return eventInfo == null ? EventInfo.DEFAULT_INSTANCE : eventInfo;
        }

        // ---- accessors the field accessor table looks up by name (toString, getAllFields, setField) ----

        public final boolean hasContext() { return context != null; }
        public final boolean hasEventInfo() { return eventInfo != null; }

        // ---- Parser ----

        public static final Parser<Event2> PARSER = new EventParser();

        private static class EventParser extends AbstractParser<Event2> {
            @Override
            public Event2 parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Event2(input, extensionRegistry);
            }
        }

        /** 从 CodedInputStream 解析 */
        public Event2(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:                // 结束标记
                            done = true;
                            break;
                        case 10: {             // field 1, wire type 2 → context
                            Context2.Builder context = null;
                            if (this.context != null) {
                                context = this.context.toBuilder();
                            }
                            this.context =
                                    input.readMessage(Context2.PARSER, extensionRegistry);
                            if (context != null) {
                                context.mergeFromOther(this.context);
                                this.context = context.buildPartial();
                            }
                            break;
                        }
                        case 18: {             // field 2, wire type 2 → eventInfo
                            EventInfo.EventInfoBuilder eventInfo = null;
                            if (this.eventInfo != null) {
                                eventInfo = this.eventInfo.toBuilder();
                            }
                            this.eventInfo =
                                    input.readMessage(EventInfo.PARSER, extensionRegistry);
                            if (eventInfo != null) {
                                eventInfo.mergeFromOther(this.eventInfo);
                                this.eventInfo = eventInfo.buildPartial();
                            }
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static UnknownFieldSet unknownFieldsOf(Event2 message) {
            return message.unknownFields;
        }

        // ---- writeTo ----

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (context != null) {
                output.writeMessage(1, getContext());
            }
            if (eventInfo != null) {
                output.writeMessage(2, getEventInfo());
            }
            unknownFields.writeTo(output);
        }

        // ---- getSerializedSize ----

        @Override
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (context != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getContext());
            }
            if (eventInfo != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getEventInfo());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        // ---- equals ----

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Event2)) {
                return super.equals(obj);
            }
            Event2 other = (Event2) obj;

            if ((context != null) != (other.context != null)) return false;
            if (context != null) {
                if (!getContext().equals(other.getContext())) return false;
            }
            if ((eventInfo != null) != (other.eventInfo != null)) return false;
            if (eventInfo != null) {
                if (!getEventInfo().equals(other.getEventInfo())) return false;
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        // ---- hashCode ----

        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash += eventDescriptor.hashCode();
            if (context != null) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getContext().hashCode();
            }
            if (eventInfo != null) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getEventInfo().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        // ---- newBuilder ----

        @Override
        public final Builder newBuilderForType() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Builder toBuilder() {
            return (this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFromOther(this);
        }

        public static final Event2 DEFAULT_INSTANCE = new Event2();

        @Override
        public final Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<Event2> getParserForType() {
            return PARSER;
        }

        // ---- FieldAccessorTable ----

        @Override
        public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return eventFieldAccessors.ensureFieldAccessorsInitialized(
                    Event2.class, Builder.class);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public final Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter hiddenUnused) {
            return new Event2();
        }

        // ---- Builder ----

        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements MessageOrBuilder {
            public Builder() {
            }

            public Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return eventDescriptor;
            }

            /** 公共上下文 */
            public Context2 context;

            /** 事件详情 */
            public EventInfo eventInfo;

            // ---- accessors the field accessor table looks up by name (toString, getAllFields, setField) ----

            public final Context2 getContext() { return context == null ? Context2.DEFAULT_INSTANCE : context; }
            public final Builder setContext(Context2 value) { context = value; onChanged(); return this; }
            public final boolean hasContext() { return context != null; }
            public final Builder clearContext() { context = null; onChanged(); return this; }
            public final Context2.Builder getContextBuilder() { throw new UnsupportedOperationException("Nested builder not supported"); }
            public final EventInfo getEventInfo() { return eventInfo == null ? EventInfo.DEFAULT_INSTANCE : eventInfo; }
            public final Builder setEventInfo(EventInfo value) { eventInfo = value; onChanged(); return this; }
            public final boolean hasEventInfo() { return eventInfo != null; }
            public final Builder clearEventInfo() { eventInfo = null; onChanged(); return this; }
            public final EventInfo.EventInfoBuilder getEventInfoBuilder() { throw new UnsupportedOperationException("Nested builder not supported"); }

            /**
             * 合并另一个 Event 实例到当前 Builder
             */
            public final Builder mergeFromOther(Event2 other) {
                if (other == Event2.DEFAULT_INSTANCE) {
                    return this;
                }
                if (other.context != null) {
                    Context2 value = other.getContext();
                    if (this.context != null) {
                        Context2.Builder builder =
                                Context2.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeFromOther(this.context);
                        builder.mergeFromOther(value);
                        this.context = builder.buildPartial();
                    } else {
                        this.context = value;
                    }
                    onChanged();
                }
                if (other.eventInfo != null) {
                    EventInfo value = other.getEventInfo();
                    if (this.eventInfo != null) {
                        EventInfo.EventInfoBuilder builder =
                                EventInfo.DEFAULT_INSTANCE.toBuilder();
                        builder.mergeFromOther(this.eventInfo);
                        builder.mergeFromOther(value);
                        this.eventInfo = builder.buildPartial();
                    } else {
                        this.eventInfo = value;
                    }
                    onChanged();
                }
                this.mergeUnknownFields(Event2.unknownFieldsOf(other));
                onChanged();
                return this;
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.context = null;
                this.eventInfo = null;
                return this;
            }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return eventFieldAccessors.ensureFieldAccessorsInitialized(
                        Event2.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Event2 build() {
                Event2 result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public final Event2 buildPartial() {
                Event2 result = new Event2(this);
                result.context = this.context;
                result.eventInfo = this.eventInfo;
                this.onBuilt();
                return result;
            }

            @Override
            public final Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public final Builder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public final Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public final Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public final Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder mergeFrom(Message other) {
                if (other instanceof Event2) {
                    return this.mergeFromOther((Event2) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            @Override
            public final Builder mergeFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Event2 parsedMessage = null;
                try {
                    parsedMessage = Event2.PARSER.parsePartialFrom(
                            input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Event2) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFromOther(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final Message getDefaultInstanceForType() {
                return Event2.DEFAULT_INSTANCE;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknowns) {
                return (Builder) super.setUnknownFields(unknowns);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknowns) {
                return (Builder) super.mergeUnknownFields(unknowns);
            }
        }
    }

    // ====================================================================
    // Context — 公共上下文
    // ====================================================================

    /**
     * 公共上下文 — 所有事件共享的公共参数
     */
    public static final class Context2 extends GeneratedMessageV3 implements MessageOrBuilder {

        public Context2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /** 默认构造函数 */
        public Context2() {
            appName = "";
            appVersion = "";
            appChannel = "";
            appAbi = "";
            deviceId = "";
            platform = "";
            osVersion = "";
            osVersionCode = "";
            deviceAbi = "";
            deviceBrand = "";
            deviceModel = "";
            did = "";
            projectName = "";
            projectVersion = "";
            matchedPath = "";
            route = "";
            userAgent = "";
            userId = "";
            userGroupId = "";
            languageAndTranslator = "";
            accountHolderCountry = "";
            accountGeographicZone = "";
            networkType = "";
            ispName = "";
            networkQuality = "";
            state = "";
            ip = "";
            startId = "";
            sessionId = "";
            launchId = "";
            dataEnv = "";
        }

        // ---- fields ----

        /** isInitialized 的缓存结果（-1 表示尚未计算） */
        public byte memoizedIsInitialized = -1;

        /** 字段 1: 应用名称 */
        public volatile Object appName;

        /** 字段 2: 应用版本 */
        public volatile Object appVersion;

        /** 字段 3: 构建版本号 */
        public int buildVersion;

        /** 字段 4: 应用渠道 */
        public volatile Object appChannel;

        /** 字段 5: 应用 ABI */
        public volatile Object appAbi;

        /** 字段 11: 设备 ID */
        public volatile Object deviceId;

        /** 字段 12: 平台 */
        public volatile Object platform;

        /** 字段 13: OS 版本 */
        public volatile Object osVersion;

        /** 字段 14: OS 版本号 */
        public volatile Object osVersionCode;

        /** 字段 15: 设备 ABI */
        public volatile Object deviceAbi;

        /** 字段 16: 设备品牌 */
        public volatile Object deviceBrand;

        /** 字段 17: 设备型号 */
        public volatile Object deviceModel;

        /** 字段 18: 设备评分 */
        public int deviceLevel;

        /** 字段 19: did */
        public volatile Object did;

        /** 字段 21: 项目名称 */
        public volatile Object projectName;

        /** 字段 22: 项目版本 */
        public volatile Object projectVersion;

        /** 字段 23: 匹配路径 */
        public volatile Object matchedPath;

        /** 字段 24: 路由 */
        public volatile Object route;

        /** 字段 25: User-Agent */
        public volatile Object userAgent;

        /** 字段 31: 用户 ID */
        public volatile Object userId;

        /** 字段 32: 用户组 ID */
        public volatile Object userGroupId;

        /** 字段 33: 用户 APM 类型 */
        public int userApmType;

        /** 字段 34: 语言 & 翻译器 */
        public volatile Object languageAndTranslator;

        /** 字段 35: 账户持有国家 */
        public volatile Object accountHolderCountry;

        /** 字段 36: 账户地理区 */
        public volatile Object accountGeographicZone;

        /** 字段 41: 网络类型 */
        public volatile Object networkType;

        /** 字段 42: ISP 名称（运营商） */
        public volatile Object ispName;

        /** 字段 43: 网络质量 */
        public volatile Object networkQuality;

        /** 字段 51: 状态 */
        public volatile Object state;

        /** 字段 52: IP 地址 */
        public volatile Object ip;

        /** 字段 61: Start ID */
        public volatile Object startId;

        /** 字段 62: Session ID */
        public volatile Object sessionId;

        /** 字段 63: Launch ID */
        public volatile Object launchId;

        /** 字段 64: App 模式 */
        public int appMode;

        /** 字段 71: 数据环境 */
        public volatile Object dataEnv;

        // ---- accessors ----

        /** 获取应用名称 */
        public final String getAppName() {
            Object ref = appName;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            appName = s;
            return s;
        }

        /** 获取应用版本 */
        public final String getAppVersion() {
            Object ref = appVersion;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            appVersion = s;
            return s;
        }

        /** 获取应用渠道 */
        public final String getAppChannel() {
            Object ref = appChannel;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            appChannel = s;
            return s;
        }

        /** 获取应用 ABI */
        public final String getAppAbi() {
            Object ref = appAbi;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            appAbi = s;
            return s;
        }

        /** 获取设备 ID */
        public final String getDeviceId() {
            Object ref = deviceId;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            deviceId = s;
            return s;
        }

        /** 获取平台 */
        public final String getPlatform() {
            Object ref = platform;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            platform = s;
            return s;
        }

        /** 获取 OS 版本 */
        public final String getOsVersion() {
            Object ref = osVersion;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            osVersion = s;
            return s;
        }

        /** 获取 OS 版本号 */
        public final String getOsVersionCode() {
            Object ref = osVersionCode;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            osVersionCode = s;
            return s;
        }

        /** 获取设备 ABI */
        public final String getDeviceAbi() {
            Object ref = deviceAbi;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            deviceAbi = s;
            return s;
        }

        /** 获取设备品牌 */
        public final String getDeviceBrand() {
            Object ref = deviceBrand;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            deviceBrand = s;
            return s;
        }

        /** 获取设备型号 */
        public final String getDeviceModel() {
            Object ref = deviceModel;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            deviceModel = s;
            return s;
        }

        /** 获取 did */
        public final String getDid() {
            Object ref = did;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            did = s;
            return s;
        }

        /** 获取项目名称 */
        public final String getProjectName() {
            Object ref = projectName;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            projectName = s;
            return s;
        }

        /** 获取项目版本 */
        public final String getProjectVersion() {
            Object ref = projectVersion;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            projectVersion = s;
            return s;
        }

        /** 获取匹配路径 */
        public final String getMatchedPath() {
            Object ref = matchedPath;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            matchedPath = s;
            return s;
        }

        /** 获取路由 */
        public final String getRoute() {
            Object ref = route;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            route = s;
            return s;
        }

        /** 获取 User-Agent */
        public final String getUserAgent() {
            Object ref = userAgent;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            userAgent = s;
            return s;
        }

        /** 获取用户 ID */
        public final String getUserId() {
            Object ref = userId;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            userId = s;
            return s;
        }

        /** 获取用户组 ID */
        public final String getUserGroupId() {
            Object ref = userGroupId;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            userGroupId = s;
            return s;
        }

        /** 获取语言 & 翻译器 */
        public final String getLanguageAndTranslator() {
            Object ref = languageAndTranslator;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            languageAndTranslator = s;
            return s;
        }

        /** 获取账户持有国家 */
        public final String getAccountHolderCountry() {
            Object ref = accountHolderCountry;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            accountHolderCountry = s;
            return s;
        }

        /** 获取账户地理区 */
        public final String getAccountGeographicZone() {
            Object ref = accountGeographicZone;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            accountGeographicZone = s;
            return s;
        }

        /** 获取网络类型 */
        public final String getNetworkType() {
            Object ref = networkType;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            networkType = s;
            return s;
        }

        /** 获取 ISP 名称 */
        public final String getIspName() {
            Object ref = ispName;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            ispName = s;
            return s;
        }

        /** 获取网络质量 */
        public final String getNetworkQuality() {
            Object ref = networkQuality;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            networkQuality = s;
            return s;
        }

        /** 获取状态 */
        public final String getState() {
            Object ref = state;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            state = s;
            return s;
        }

        /** 获取 IP 地址 */
        public final String getIp() {
            Object ref = ip;
            if (ref instanceof String) return (String) ref;
            String s = ((ByteString) ref).toStringUtf8();
            ip = s;
            return s;
        }

        /** 获取 Start ID */
        public final String getStartId() {
            Object ref = startId;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            startId = s;
            return s;
        }

        /** 获取 Session ID */
        public final String getSessionId() {
            Object ref = sessionId;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            sessionId = s;
            return s;
        }

        /** 获取 Launch ID */
        public final String getLaunchId() {
            Object ref = launchId;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            launchId = s;
            return s;
        }

        /** 获取数据环境 */
        public final String getDataEnv() {
            Object ref = dataEnv;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            dataEnv = s;
            return s;
        }

        // ---- accessors the field accessor table looks up by name (toString, getAllFields, setField) ----

        public final int getBuildVersion() { return buildVersion; }
        public final int getDeviceLevel() { return deviceLevel; }
        public final int getUserApmType() { return userApmType; }
        public final int getAppMode() { return appMode; }
        public final ByteString getAppNameBytes() { return ByteString.copyFromUtf8(getAppName()); }
        public final ByteString getAppVersionBytes() { return ByteString.copyFromUtf8(getAppVersion()); }
        public final ByteString getAppChannelBytes() { return ByteString.copyFromUtf8(getAppChannel()); }
        public final ByteString getAppAbiBytes() { return ByteString.copyFromUtf8(getAppAbi()); }
        public final ByteString getDeviceIdBytes() { return ByteString.copyFromUtf8(getDeviceId()); }
        public final ByteString getPlatformBytes() { return ByteString.copyFromUtf8(getPlatform()); }
        public final ByteString getOsVersionBytes() { return ByteString.copyFromUtf8(getOsVersion()); }
        public final ByteString getOsVersionCodeBytes() { return ByteString.copyFromUtf8(getOsVersionCode()); }
        public final ByteString getDeviceAbiBytes() { return ByteString.copyFromUtf8(getDeviceAbi()); }
        public final ByteString getDeviceBrandBytes() { return ByteString.copyFromUtf8(getDeviceBrand()); }
        public final ByteString getDeviceModelBytes() { return ByteString.copyFromUtf8(getDeviceModel()); }
        public final ByteString getDidBytes() { return ByteString.copyFromUtf8(getDid()); }
        public final ByteString getProjectNameBytes() { return ByteString.copyFromUtf8(getProjectName()); }
        public final ByteString getProjectVersionBytes() { return ByteString.copyFromUtf8(getProjectVersion()); }
        public final ByteString getMatchedPathBytes() { return ByteString.copyFromUtf8(getMatchedPath()); }
        public final ByteString getRouteBytes() { return ByteString.copyFromUtf8(getRoute()); }
        public final ByteString getUserAgentBytes() { return ByteString.copyFromUtf8(getUserAgent()); }
        public final ByteString getUserIdBytes() { return ByteString.copyFromUtf8(getUserId()); }
        public final ByteString getUserGroupIdBytes() { return ByteString.copyFromUtf8(getUserGroupId()); }
        public final ByteString getLanguageAndTranslatorBytes() { return ByteString.copyFromUtf8(getLanguageAndTranslator()); }
        public final ByteString getAccountHolderCountryBytes() { return ByteString.copyFromUtf8(getAccountHolderCountry()); }
        public final ByteString getAccountGeographicZoneBytes() { return ByteString.copyFromUtf8(getAccountGeographicZone()); }
        public final ByteString getNetworkTypeBytes() { return ByteString.copyFromUtf8(getNetworkType()); }
        public final ByteString getIspNameBytes() { return ByteString.copyFromUtf8(getIspName()); }
        public final ByteString getNetworkQualityBytes() { return ByteString.copyFromUtf8(getNetworkQuality()); }
        public final ByteString getStateBytes() { return ByteString.copyFromUtf8(getState()); }
        public final ByteString getIpBytes() { return ByteString.copyFromUtf8(getIp()); }
        public final ByteString getStartIdBytes() { return ByteString.copyFromUtf8(getStartId()); }
        public final ByteString getSessionIdBytes() { return ByteString.copyFromUtf8(getSessionId()); }
        public final ByteString getLaunchIdBytes() { return ByteString.copyFromUtf8(getLaunchId()); }
        public final ByteString getDataEnvBytes() { return ByteString.copyFromUtf8(getDataEnv()); }
        public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }

        // ---- Parser ----

        public static final Parser<Context2> PARSER = new ContextParser();

        private static class ContextParser extends AbstractParser<Context2> {
            @Override
            public Context2 parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Context2(input, extensionRegistry);
            }
        }

        /** 从 CodedInputStream 解析 */
        public Context2(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:                // 结束标记
                            done = true;
                            break;
                        case 10:
                            appName = input.readStringRequireUtf8();
                            break;
                        case 18:
                            appVersion = input.readStringRequireUtf8();
                            break;
                        case 24:
                            buildVersion = input.readInt32();
                            break;
                        case 34:
                            appChannel = input.readStringRequireUtf8();
                            break;
                        case 42:
                            appAbi = input.readStringRequireUtf8();
                            break;
                        case 90:
                            deviceId = input.readStringRequireUtf8();
                            break;
                        case 98:
                            platform = input.readStringRequireUtf8();
                            break;
                        case 106:
                            osVersion = input.readStringRequireUtf8();
                            break;
                        case 114:
                            osVersionCode = input.readStringRequireUtf8();
                            break;
                        case 122:
                            deviceAbi = input.readStringRequireUtf8();
                            break;
                        case 130:
                            deviceBrand = input.readStringRequireUtf8();
                            break;
                        case 138:
                            deviceModel = input.readStringRequireUtf8();
                            break;
                        case 144:
                            deviceLevel = input.readInt32();
                            break;
                        case 154:
                            did = input.readStringRequireUtf8();
                            break;
                        case 170:
                            projectName = input.readStringRequireUtf8();
                            break;
                        case 178:
                            projectVersion = input.readStringRequireUtf8();
                            break;
                        case 186:
                            matchedPath = input.readStringRequireUtf8();
                            break;
                        case 194:
                            route = input.readStringRequireUtf8();
                            break;
                        case 202:
                            userAgent = input.readStringRequireUtf8();
                            break;
                        case 250:
                            userId = input.readStringRequireUtf8();
                            break;
                        case 258:
                            userGroupId = input.readStringRequireUtf8();
                            break;
                        case 264:
                            userApmType = input.readInt32();
                            break;
                        case 274:
                            languageAndTranslator = input.readStringRequireUtf8();
                            break;
                        case 282:
                            accountHolderCountry = input.readStringRequireUtf8();
                            break;
                        case 290:
                            accountGeographicZone = input.readStringRequireUtf8();
                            break;
                        case 330:
                            networkType = input.readStringRequireUtf8();
                            break;
                        case 338:
                            ispName = input.readStringRequireUtf8();
                            break;
                        case 346:
                            networkQuality = input.readStringRequireUtf8();
                            break;
                        case 410:
                            state = input.readStringRequireUtf8();
                            break;
                        case 418:
                            ip = input.readStringRequireUtf8();
                            break;
                        case 490:
                            startId = input.readStringRequireUtf8();
                            break;
                        case 498:
                            sessionId = input.readStringRequireUtf8();
                            break;
                        case 506:
                            launchId = input.readStringRequireUtf8();
                            break;
                        case 512:
                            appMode = input.readInt32();
                            break;
                        case 570:
                            dataEnv = input.readStringRequireUtf8();
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static UnknownFieldSet unknownFieldsOf(Context2 message) {
            return message.unknownFields;
        }

        // ---- writeTo ----

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // 字符串字段先转为 UTF-8 字节，并把字节缓存回字段
            Object ref;
            ByteString bytes;

            ref = appName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, appName);
            }
            ref = appVersion;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appVersion = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, appVersion);
            }
            if (buildVersion != 0) {
                output.writeInt32(3, buildVersion);
            }
            ref = appChannel;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appChannel = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, appChannel);
            }
            ref = appAbi;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appAbi = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, appAbi);
            }
            ref = deviceId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, deviceId);
            }
            ref = platform;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                platform = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, platform);
            }
            ref = osVersion;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                osVersion = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 13, osVersion);
            }
            ref = osVersionCode;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                osVersionCode = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, osVersionCode);
            }
            ref = deviceAbi;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceAbi = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 15, deviceAbi);
            }
            ref = deviceBrand;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceBrand = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 16, deviceBrand);
            }
            ref = deviceModel;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceModel = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 17, deviceModel);
            }
            if (deviceLevel != 0) {
                output.writeInt32(18, deviceLevel);
            }
            ref = did;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                did = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 19, did);
            }
            ref = projectName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                projectName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 21, projectName);
            }
            ref = projectVersion;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                projectVersion = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 22, projectVersion);
            }
            ref = matchedPath;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                matchedPath = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 23, matchedPath);
            }
            ref = route;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                route = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 24, route);
            }
            ref = userAgent;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                userAgent = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 25, userAgent);
            }
            ref = userId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                userId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 31, userId);
            }
            ref = userGroupId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                userGroupId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 32, userGroupId);
            }
            if (userApmType != 0) {
                output.writeInt32(33, userApmType);
            }
            ref = languageAndTranslator;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                languageAndTranslator = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 34, languageAndTranslator);
            }
            ref = accountHolderCountry;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                accountHolderCountry = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 35, accountHolderCountry);
            }
            ref = accountGeographicZone;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                accountGeographicZone = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 36, accountGeographicZone);
            }
            ref = networkType;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                networkType = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 41, networkType);
            }
            ref = ispName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                ispName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 42, ispName);
            }
            ref = networkQuality;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                networkQuality = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 43, networkQuality);
            }
            ref = state;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                state = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 51, state);
            }
            ref = ip;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                ip = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 52, ip);
            }
            ref = startId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                startId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 61, startId);
            }
            ref = sessionId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                sessionId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 62, sessionId);
            }
            ref = launchId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                launchId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 63, launchId);
            }
            if (appMode != 0) {
                output.writeInt32(64, appMode);
            }
            ref = dataEnv;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                dataEnv = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 71, dataEnv);
            }
            unknownFields.writeTo(output);
        }

        // ---- getSerializedSize ----

        @Override
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            Object ref;
            ByteString bytes;

            ref = appName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, appName);
            }
            ref = appVersion;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appVersion = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, appVersion);
            }
            if (buildVersion != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, buildVersion);
            }
            ref = appChannel;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appChannel = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, appChannel);
            }
            ref = appAbi;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                appAbi = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, appAbi);
            }
            ref = deviceId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(11, deviceId);
            }
            ref = platform;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                platform = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(12, platform);
            }
            ref = osVersion;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                osVersion = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(13, osVersion);
            }
            ref = osVersionCode;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                osVersionCode = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, osVersionCode);
            }
            ref = deviceAbi;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceAbi = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(15, deviceAbi);
            }
            ref = deviceBrand;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceBrand = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(16, deviceBrand);
            }
            ref = deviceModel;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                deviceModel = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(17, deviceModel);
            }
            if (deviceLevel != 0) {
                size += CodedOutputStream
                        .computeInt32Size(18, deviceLevel);
            }
            ref = did;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                did = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(19, did);
            }
            ref = projectName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                projectName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(21, projectName);
            }
            ref = projectVersion;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                projectVersion = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(22, projectVersion);
            }
            ref = matchedPath;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                matchedPath = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(23, matchedPath);
            }
            ref = route;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                route = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(24, route);
            }
            ref = userAgent;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                userAgent = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(25, userAgent);
            }
            ref = userId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                userId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(31, userId);
            }
            ref = userGroupId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                userGroupId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(32, userGroupId);
            }
            if (userApmType != 0) {
                size += CodedOutputStream
                        .computeInt32Size(33, userApmType);
            }
            ref = languageAndTranslator;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                languageAndTranslator = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(34, languageAndTranslator);
            }
            ref = accountHolderCountry;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                accountHolderCountry = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(35, accountHolderCountry);
            }
            ref = accountGeographicZone;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                accountGeographicZone = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(36, accountGeographicZone);
            }
            ref = networkType;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                networkType = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(41, networkType);
            }
            ref = ispName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                ispName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(42, ispName);
            }
            ref = networkQuality;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                networkQuality = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(43, networkQuality);
            }
            ref = state;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                state = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(51, state);
            }
            ref = ip;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                ip = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(52, ip);
            }
            ref = startId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                startId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(61, startId);
            }
            ref = sessionId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                sessionId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(62, sessionId);
            }
            ref = launchId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                launchId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(63, launchId);
            }
            if (appMode != 0) {
                size += CodedOutputStream
                        .computeInt32Size(64, appMode);
            }
            ref = dataEnv;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                dataEnv = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(71, dataEnv);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        // ---- equals ----

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Context2)) {
                return super.equals(obj);
            }
            Context2 other = (Context2) obj;

            if (!getAppName().equals(other.getAppName())) return false;
            if (!getAppVersion().equals(other.getAppVersion())) return false;
            if (buildVersion != other.buildVersion)
                return false;
            if (!getAppChannel().equals(other.getAppChannel())) return false;
            if (!getAppAbi().equals(other.getAppAbi())) return false;
            if (!getDeviceId().equals(other.getDeviceId())) return false;
            if (!getPlatform().equals(other.getPlatform())) return false;
            if (!getOsVersion().equals(other.getOsVersion())) return false;
            if (!getOsVersionCode().equals(other.getOsVersionCode()))
                return false;
            if (!getDeviceAbi().equals(other.getDeviceAbi())) return false;
            if (!getDeviceBrand().equals(other.getDeviceBrand())) return false;
            if (!getDeviceModel().equals(other.getDeviceModel())) return false;
            if (deviceLevel != other.deviceLevel)
                return false;
            if (!getDid().equals(other.getDid())) return false;
            if (!getProjectName().equals(other.getProjectName())) return false;
            if (!getProjectVersion().equals(other.getProjectVersion()))
                return false;
            if (!getMatchedPath().equals(other.getMatchedPath())) return false;
            if (!getRoute().equals(other.getRoute())) return false;
            if (!getUserAgent().equals(other.getUserAgent())) return false;
            if (!getUserId().equals(other.getUserId())) return false;
            if (!getUserGroupId().equals(other.getUserGroupId())) return false;
            if (userApmType != other.userApmType)
                return false;
            if (!getLanguageAndTranslator().equals(other.getLanguageAndTranslator()))
                return false;
            if (!getAccountHolderCountry().equals(other.getAccountHolderCountry()))
                return false;
            if (!getAccountGeographicZone().equals(other.getAccountGeographicZone()))
                return false;
            if (!getNetworkType().equals(other.getNetworkType()))
                return false;
            if (!getIspName().equals(other.getIspName())) return false;
            if (!getNetworkQuality().equals(other.getNetworkQuality()))
                return false;
            if (!getState().equals(other.getState())) return false;
            if (!getIp().equals(other.getIp())) return false;
            if (!getStartId().equals(other.getStartId()))
                return false;
            if (!getSessionId().equals(other.getSessionId()))
                return false;
            if (!getLaunchId().equals(other.getLaunchId()))
                return false;
            if (appMode != other.appMode)
                return false;
            if (!getDataEnv().equals(other.getDataEnv()))
                return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        // ---- hashCode ----

        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash += contextDescriptor.hashCode();
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getAppName().hashCode();
            hash = (37 * hash) + 2;
            hash = (53 * hash) + getAppVersion().hashCode();
            hash = (37 * hash) + 3;
            hash = (53 * hash) + buildVersion;
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getAppChannel().hashCode();
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getAppAbi().hashCode();
            hash = (37 * hash) + 11;
            hash = (53 * hash) + getDeviceId().hashCode();
            hash = (37 * hash) + 12;
            hash = (53 * hash) + getPlatform().hashCode();
            hash = (37 * hash) + 13;
            hash = (53 * hash) + getOsVersion().hashCode();
            hash = (37 * hash) + 14;
            hash = (53 * hash) + getOsVersionCode().hashCode();
            hash = (37 * hash) + 15;
            hash = (53 * hash) + getDeviceAbi().hashCode();
            hash = (37 * hash) + 16;
            hash = (53 * hash) + getDeviceBrand().hashCode();
            hash = (37 * hash) + 17;
            hash = (53 * hash) + getDeviceModel().hashCode();
            hash = (37 * hash) + 18;
            hash = (53 * hash) + deviceLevel;
            hash = (37 * hash) + 19;
            hash = (53 * hash) + getDid().hashCode();
            hash = (37 * hash) + 21;
            hash = (53 * hash) + getProjectName().hashCode();
            hash = (37 * hash) + 22;
            hash = (53 * hash) + getProjectVersion().hashCode();
            hash = (37 * hash) + 23;
            hash = (53 * hash) + getMatchedPath().hashCode();
            hash = (37 * hash) + 24;
            hash = (53 * hash) + getRoute().hashCode();
            hash = (37 * hash) + 25;
            hash = (53 * hash) + getUserAgent().hashCode();
            hash = (37 * hash) + 31;
            hash = (53 * hash) + getUserId().hashCode();
            hash = (37 * hash) + 32;
            hash = (53 * hash) + getUserGroupId().hashCode();
            hash = (37 * hash) + 33;
            hash = (53 * hash) + userApmType;
            hash = (37 * hash) + 34;
            hash = (53 * hash) + getLanguageAndTranslator().hashCode();
            hash = (37 * hash) + 35;
            hash = (53 * hash) + getAccountHolderCountry().hashCode();
            hash = (37 * hash) + 36;
            hash = (53 * hash) + getAccountGeographicZone().hashCode();
            hash = (37 * hash) + 41;
            hash = (53 * hash) + getNetworkType().hashCode();
            hash = (37 * hash) + 42;
            hash = (53 * hash) + getIspName().hashCode();
            hash = (37 * hash) + 43;
            hash = (53 * hash) + getNetworkQuality().hashCode();
            hash = (37 * hash) + 51;
            hash = (53 * hash) + getState().hashCode();
            hash = (37 * hash) + 52;
            hash = (53 * hash) + getIp().hashCode();
            hash = (37 * hash) + 61;
            hash = (53 * hash) + getStartId().hashCode();
            hash = (37 * hash) + 62;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (37 * hash) + 63;
            hash = (53 * hash) + getLaunchId().hashCode();
            hash = (37 * hash) + 64;
            hash = (53 * hash) + appMode;
            hash = (37 * hash) + 71;
            hash = (53 * hash) + getDataEnv().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        // ---- newBuilder ----

        @Override
        public final Builder newBuilderForType() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Builder toBuilder() {
            return (this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFromOther(this);
        }

        public static final Context2 DEFAULT_INSTANCE = new Context2();

        @Override
        public final Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<Context2> getParserForType() {
            return PARSER;
        }

        // ---- FieldAccessorTable ----

        @Override
        public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return contextFieldAccessors.ensureFieldAccessorsInitialized(
                    Context2.class, Builder.class);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public final Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter hiddenUnused) {
            return new Context2();
        }

        // ---- Builder ----

        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements MessageOrBuilder {
            public Builder() {
            }

            public Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return contextDescriptor;
            }

            /** 应用名称 */
            public Object appName = "";

            /** 应用版本 */
            public Object appVersion = "";

            /** 构建版本号 */
            public int buildVersion;

            /** 应用渠道 */
            public Object appChannel = "";

            /** 应用 ABI */
            public Object appAbi = "";

            /** 设备 ID */
            public Object deviceId = "";

            /** 平台 */
            public Object platform = "";

            /** OS 版本 */
            public Object osVersion = "";

            /** OS 版本号 */
            public Object osVersionCode = "";

            /** 设备 ABI */
            public Object deviceAbi = "";

            /** 设备品牌 */
            public Object deviceBrand = "";

            /** 设备型号 */
            public Object deviceModel = "";

            /** 设备评分 */
            public int deviceLevel;

            /** did */
            public Object did = "";

            /** 项目名称 */
            public Object projectName = "";

            /** 项目版本 */
            public Object projectVersion = "";

            /** 匹配路径 */
            public Object matchedPath = "";

            /** 路由 */
            public Object route = "";

            /** User-Agent */
            public Object userAgent = "";

            /** 用户 ID */
            public Object userId = "";

            /** 用户组 ID */
            public Object userGroupId = "";

            /** 用户 APM 类型 */
            public int userApmType;

            /** 语言 & 翻译器 */
            public Object languageAndTranslator = "";

            /** 账户持有国家 */
            public Object accountHolderCountry = "";

            /** 账户地理区 */
            public Object accountGeographicZone = "";

            /** 网络类型 */
            public Object networkType = "";

            /** ISP 名称 */
            public Object ispName = "";

            /** 网络质量 */
            public Object networkQuality = "";

            /** 状态 */
            public Object state = "";

            /** IP 地址 */
            public Object ip = "";

            /** Start ID */
            public Object startId = "";

            /** Session ID */
            public Object sessionId = "";

            /** Launch ID */
            public Object launchId = "";

            /** App 模式 */
            public int appMode;

            /** 数据环境 */
            public Object dataEnv = "";

            // ---- accessors the field accessor table looks up by name (toString, getAllFields, setField) ----

            public final String getAppName() { return appName instanceof ByteString ? ((ByteString) appName).toStringUtf8() : (String) appName; }
            public final Builder setAppName(String value) { appName = value; onChanged(); return this; }
            public final Builder setAppNameBytes(ByteString value) { appName = value; onChanged(); return this; }
            public final Builder clearAppName() { appName = ""; onChanged(); return this; }
            public final String getAppVersion() { return appVersion instanceof ByteString ? ((ByteString) appVersion).toStringUtf8() : (String) appVersion; }
            public final Builder setAppVersion(String value) { appVersion = value; onChanged(); return this; }
            public final Builder setAppVersionBytes(ByteString value) { appVersion = value; onChanged(); return this; }
            public final Builder clearAppVersion() { appVersion = ""; onChanged(); return this; }
            public final int getBuildVersion() { return buildVersion; }
            public final Builder setBuildVersion(int value) { buildVersion = value; onChanged(); return this; }
            public final Builder clearBuildVersion() { buildVersion = 0; onChanged(); return this; }
            public final String getAppChannel() { return appChannel instanceof ByteString ? ((ByteString) appChannel).toStringUtf8() : (String) appChannel; }
            public final Builder setAppChannel(String value) { appChannel = value; onChanged(); return this; }
            public final Builder setAppChannelBytes(ByteString value) { appChannel = value; onChanged(); return this; }
            public final Builder clearAppChannel() { appChannel = ""; onChanged(); return this; }
            public final String getAppAbi() { return appAbi instanceof ByteString ? ((ByteString) appAbi).toStringUtf8() : (String) appAbi; }
            public final Builder setAppAbi(String value) { appAbi = value; onChanged(); return this; }
            public final Builder setAppAbiBytes(ByteString value) { appAbi = value; onChanged(); return this; }
            public final Builder clearAppAbi() { appAbi = ""; onChanged(); return this; }
            public final String getDeviceId() { return deviceId instanceof ByteString ? ((ByteString) deviceId).toStringUtf8() : (String) deviceId; }
            public final Builder setDeviceId(String value) { deviceId = value; onChanged(); return this; }
            public final Builder setDeviceIdBytes(ByteString value) { deviceId = value; onChanged(); return this; }
            public final Builder clearDeviceId() { deviceId = ""; onChanged(); return this; }
            public final String getPlatform() { return platform instanceof ByteString ? ((ByteString) platform).toStringUtf8() : (String) platform; }
            public final Builder setPlatform(String value) { platform = value; onChanged(); return this; }
            public final Builder setPlatformBytes(ByteString value) { platform = value; onChanged(); return this; }
            public final Builder clearPlatform() { platform = ""; onChanged(); return this; }
            public final String getOsVersion() { return osVersion instanceof ByteString ? ((ByteString) osVersion).toStringUtf8() : (String) osVersion; }
            public final Builder setOsVersion(String value) { osVersion = value; onChanged(); return this; }
            public final Builder setOsVersionBytes(ByteString value) { osVersion = value; onChanged(); return this; }
            public final Builder clearOsVersion() { osVersion = ""; onChanged(); return this; }
            public final String getOsVersionCode() { return osVersionCode instanceof ByteString ? ((ByteString) osVersionCode).toStringUtf8() : (String) osVersionCode; }
            public final Builder setOsVersionCode(String value) { osVersionCode = value; onChanged(); return this; }
            public final Builder setOsVersionCodeBytes(ByteString value) { osVersionCode = value; onChanged(); return this; }
            public final Builder clearOsVersionCode() { osVersionCode = ""; onChanged(); return this; }
            public final String getDeviceAbi() { return deviceAbi instanceof ByteString ? ((ByteString) deviceAbi).toStringUtf8() : (String) deviceAbi; }
            public final Builder setDeviceAbi(String value) { deviceAbi = value; onChanged(); return this; }
            public final Builder setDeviceAbiBytes(ByteString value) { deviceAbi = value; onChanged(); return this; }
            public final Builder clearDeviceAbi() { deviceAbi = ""; onChanged(); return this; }
            public final String getDeviceBrand() { return deviceBrand instanceof ByteString ? ((ByteString) deviceBrand).toStringUtf8() : (String) deviceBrand; }
            public final Builder setDeviceBrand(String value) { deviceBrand = value; onChanged(); return this; }
            public final Builder setDeviceBrandBytes(ByteString value) { deviceBrand = value; onChanged(); return this; }
            public final Builder clearDeviceBrand() { deviceBrand = ""; onChanged(); return this; }
            public final String getDeviceModel() { return deviceModel instanceof ByteString ? ((ByteString) deviceModel).toStringUtf8() : (String) deviceModel; }
            public final Builder setDeviceModel(String value) { deviceModel = value; onChanged(); return this; }
            public final Builder setDeviceModelBytes(ByteString value) { deviceModel = value; onChanged(); return this; }
            public final Builder clearDeviceModel() { deviceModel = ""; onChanged(); return this; }
            public final int getDeviceLevel() { return deviceLevel; }
            public final Builder setDeviceLevel(int value) { deviceLevel = value; onChanged(); return this; }
            public final Builder clearDeviceLevel() { deviceLevel = 0; onChanged(); return this; }
            public final String getDid() { return did instanceof ByteString ? ((ByteString) did).toStringUtf8() : (String) did; }
            public final Builder setDid(String value) { did = value; onChanged(); return this; }
            public final Builder setDidBytes(ByteString value) { did = value; onChanged(); return this; }
            public final Builder clearDid() { did = ""; onChanged(); return this; }
            public final String getProjectName() { return projectName instanceof ByteString ? ((ByteString) projectName).toStringUtf8() : (String) projectName; }
            public final Builder setProjectName(String value) { projectName = value; onChanged(); return this; }
            public final Builder setProjectNameBytes(ByteString value) { projectName = value; onChanged(); return this; }
            public final Builder clearProjectName() { projectName = ""; onChanged(); return this; }
            public final String getProjectVersion() { return projectVersion instanceof ByteString ? ((ByteString) projectVersion).toStringUtf8() : (String) projectVersion; }
            public final Builder setProjectVersion(String value) { projectVersion = value; onChanged(); return this; }
            public final Builder setProjectVersionBytes(ByteString value) { projectVersion = value; onChanged(); return this; }
            public final Builder clearProjectVersion() { projectVersion = ""; onChanged(); return this; }
            public final String getMatchedPath() { return matchedPath instanceof ByteString ? ((ByteString) matchedPath).toStringUtf8() : (String) matchedPath; }
            public final Builder setMatchedPath(String value) { matchedPath = value; onChanged(); return this; }
            public final Builder setMatchedPathBytes(ByteString value) { matchedPath = value; onChanged(); return this; }
            public final Builder clearMatchedPath() { matchedPath = ""; onChanged(); return this; }
            public final String getRoute() { return route instanceof ByteString ? ((ByteString) route).toStringUtf8() : (String) route; }
            public final Builder setRoute(String value) { route = value; onChanged(); return this; }
            public final Builder setRouteBytes(ByteString value) { route = value; onChanged(); return this; }
            public final Builder clearRoute() { route = ""; onChanged(); return this; }
            public final String getUserAgent() { return userAgent instanceof ByteString ? ((ByteString) userAgent).toStringUtf8() : (String) userAgent; }
            public final Builder setUserAgent(String value) { userAgent = value; onChanged(); return this; }
            public final Builder setUserAgentBytes(ByteString value) { userAgent = value; onChanged(); return this; }
            public final Builder clearUserAgent() { userAgent = ""; onChanged(); return this; }
            public final String getUserId() { return userId instanceof ByteString ? ((ByteString) userId).toStringUtf8() : (String) userId; }
            public final Builder setUserId(String value) { userId = value; onChanged(); return this; }
            public final Builder setUserIdBytes(ByteString value) { userId = value; onChanged(); return this; }
            public final Builder clearUserId() { userId = ""; onChanged(); return this; }
            public final String getUserGroupId() { return userGroupId instanceof ByteString ? ((ByteString) userGroupId).toStringUtf8() : (String) userGroupId; }
            public final Builder setUserGroupId(String value) { userGroupId = value; onChanged(); return this; }
            public final Builder setUserGroupIdBytes(ByteString value) { userGroupId = value; onChanged(); return this; }
            public final Builder clearUserGroupId() { userGroupId = ""; onChanged(); return this; }
            public final int getUserApmType() { return userApmType; }
            public final Builder setUserApmType(int value) { userApmType = value; onChanged(); return this; }
            public final Builder clearUserApmType() { userApmType = 0; onChanged(); return this; }
            public final String getLanguageAndTranslator() { return languageAndTranslator instanceof ByteString ? ((ByteString) languageAndTranslator).toStringUtf8() : (String) languageAndTranslator; }
            public final Builder setLanguageAndTranslator(String value) { languageAndTranslator = value; onChanged(); return this; }
            public final Builder setLanguageAndTranslatorBytes(ByteString value) { languageAndTranslator = value; onChanged(); return this; }
            public final Builder clearLanguageAndTranslator() { languageAndTranslator = ""; onChanged(); return this; }
            public final String getAccountHolderCountry() { return accountHolderCountry instanceof ByteString ? ((ByteString) accountHolderCountry).toStringUtf8() : (String) accountHolderCountry; }
            public final Builder setAccountHolderCountry(String value) { accountHolderCountry = value; onChanged(); return this; }
            public final Builder setAccountHolderCountryBytes(ByteString value) { accountHolderCountry = value; onChanged(); return this; }
            public final Builder clearAccountHolderCountry() { accountHolderCountry = ""; onChanged(); return this; }
            public final String getAccountGeographicZone() { return accountGeographicZone instanceof ByteString ? ((ByteString) accountGeographicZone).toStringUtf8() : (String) accountGeographicZone; }
            public final Builder setAccountGeographicZone(String value) { accountGeographicZone = value; onChanged(); return this; }
            public final Builder setAccountGeographicZoneBytes(ByteString value) { accountGeographicZone = value; onChanged(); return this; }
            public final Builder clearAccountGeographicZone() { accountGeographicZone = ""; onChanged(); return this; }
            public final String getNetworkType() { return networkType instanceof ByteString ? ((ByteString) networkType).toStringUtf8() : (String) networkType; }
            public final Builder setNetworkType(String value) { networkType = value; onChanged(); return this; }
            public final Builder setNetworkTypeBytes(ByteString value) { networkType = value; onChanged(); return this; }
            public final Builder clearNetworkType() { networkType = ""; onChanged(); return this; }
            public final String getIspName() { return ispName instanceof ByteString ? ((ByteString) ispName).toStringUtf8() : (String) ispName; }
            public final Builder setIspName(String value) { ispName = value; onChanged(); return this; }
            public final Builder setIspNameBytes(ByteString value) { ispName = value; onChanged(); return this; }
            public final Builder clearIspName() { ispName = ""; onChanged(); return this; }
            public final String getNetworkQuality() { return networkQuality instanceof ByteString ? ((ByteString) networkQuality).toStringUtf8() : (String) networkQuality; }
            public final Builder setNetworkQuality(String value) { networkQuality = value; onChanged(); return this; }
            public final Builder setNetworkQualityBytes(ByteString value) { networkQuality = value; onChanged(); return this; }
            public final Builder clearNetworkQuality() { networkQuality = ""; onChanged(); return this; }
            public final String getState() { return state instanceof ByteString ? ((ByteString) state).toStringUtf8() : (String) state; }
            public final Builder setState(String value) { state = value; onChanged(); return this; }
            public final Builder setStateBytes(ByteString value) { state = value; onChanged(); return this; }
            public final Builder clearState() { state = ""; onChanged(); return this; }
            public final String getIp() { return ip instanceof ByteString ? ((ByteString) ip).toStringUtf8() : (String) ip; }
            public final Builder setIp(String value) { ip = value; onChanged(); return this; }
            public final Builder setIpBytes(ByteString value) { ip = value; onChanged(); return this; }
            public final Builder clearIp() { ip = ""; onChanged(); return this; }
            public final String getStartId() { return startId instanceof ByteString ? ((ByteString) startId).toStringUtf8() : (String) startId; }
            public final Builder setStartId(String value) { startId = value; onChanged(); return this; }
            public final Builder setStartIdBytes(ByteString value) { startId = value; onChanged(); return this; }
            public final Builder clearStartId() { startId = ""; onChanged(); return this; }
            public final String getSessionId() { return sessionId instanceof ByteString ? ((ByteString) sessionId).toStringUtf8() : (String) sessionId; }
            public final Builder setSessionId(String value) { sessionId = value; onChanged(); return this; }
            public final Builder setSessionIdBytes(ByteString value) { sessionId = value; onChanged(); return this; }
            public final Builder clearSessionId() { sessionId = ""; onChanged(); return this; }
            public final String getLaunchId() { return launchId instanceof ByteString ? ((ByteString) launchId).toStringUtf8() : (String) launchId; }
            public final Builder setLaunchId(String value) { launchId = value; onChanged(); return this; }
            public final Builder setLaunchIdBytes(ByteString value) { launchId = value; onChanged(); return this; }
            public final Builder clearLaunchId() { launchId = ""; onChanged(); return this; }
            public final int getAppMode() { return appMode; }
            public final Builder setAppMode(int value) { appMode = value; onChanged(); return this; }
            public final Builder clearAppMode() { appMode = 0; onChanged(); return this; }
            public final String getDataEnv() { return dataEnv instanceof ByteString ? ((ByteString) dataEnv).toStringUtf8() : (String) dataEnv; }
            public final Builder setDataEnv(String value) { dataEnv = value; onChanged(); return this; }
            public final Builder setDataEnvBytes(ByteString value) { dataEnv = value; onChanged(); return this; }
            public final Builder clearDataEnv() { dataEnv = ""; onChanged(); return this; }

            /**
             * 合并另一个 Context 实例到当前 Builder
             */
            public final Builder mergeFromOther(Context2 other) {
                if (other == Context2.DEFAULT_INSTANCE) {
                    return this;
                }
                if (!other.getAppName().isEmpty()) {
                    appName = other.appName;
                    onChanged();
                }
                if (!other.getAppVersion().isEmpty()) {
                    appVersion = other.appVersion;
                    onChanged();
                }
                if (other.buildVersion != 0) {
                    buildVersion = other.buildVersion;
                    onChanged();
                }
                if (!other.getAppChannel().isEmpty()) {
                    appChannel = other.appChannel;
                    onChanged();
                }
                if (!other.getAppAbi().isEmpty()) {
                    appAbi = other.appAbi;
                    onChanged();
                }
                if (!other.getDeviceId().isEmpty()) {
                    deviceId = other.deviceId;
                    onChanged();
                }
                if (!other.getPlatform().isEmpty()) {
                    platform = other.platform;
                    onChanged();
                }
                if (!other.getOsVersion().isEmpty()) {
                    osVersion = other.osVersion;
                    onChanged();
                }
                if (!other.getOsVersionCode().isEmpty()) {
                    osVersionCode = other.osVersionCode;
                    onChanged();
                }
                if (!other.getDeviceAbi().isEmpty()) {
                    deviceAbi = other.deviceAbi;
                    onChanged();
                }
                if (!other.getDeviceBrand().isEmpty()) {
                    deviceBrand = other.deviceBrand;
                    onChanged();
                }
                if (!other.getDeviceModel().isEmpty()) {
                    deviceModel = other.deviceModel;
                    onChanged();
                }
                if (other.deviceLevel != 0) {
                    deviceLevel = other.deviceLevel;
                    onChanged();
                }
                if (!other.getDid().isEmpty()) {
                    did = other.did;
                    onChanged();
                }
                if (!other.getProjectName().isEmpty()) {
                    projectName = other.projectName;
                    onChanged();
                }
                if (!other.getProjectVersion().isEmpty()) {
                    projectVersion = other.projectVersion;
                    onChanged();
                }
                if (!other.getMatchedPath().isEmpty()) {
                    matchedPath = other.matchedPath;
                    onChanged();
                }
                if (!other.getRoute().isEmpty()) {
                    route = other.route;
                    onChanged();
                }
                if (!other.getUserAgent().isEmpty()) {
                    userAgent = other.userAgent;
                    onChanged();
                }
                if (!other.getUserId().isEmpty()) {
                    userId = other.userId;
                    onChanged();
                }
                if (!other.getUserGroupId().isEmpty()) {
                    userGroupId = other.userGroupId;
                    onChanged();
                }
                if (other.userApmType != 0) {
                    userApmType = other.userApmType;
                    onChanged();
                }
                if (!other.getLanguageAndTranslator().isEmpty()) {
                    languageAndTranslator = other.languageAndTranslator;
                    onChanged();
                }
                if (!other.getAccountHolderCountry().isEmpty()) {
                    accountHolderCountry = other.accountHolderCountry;
                    onChanged();
                }
                if (!other.getAccountGeographicZone().isEmpty()) {
                    accountGeographicZone = other.accountGeographicZone;
                    onChanged();
                }
                if (!other.getNetworkType().isEmpty()) {
                    networkType = other.networkType;
                    onChanged();
                }
                if (!other.getIspName().isEmpty()) {
                    ispName = other.ispName;
                    onChanged();
                }
                if (!other.getNetworkQuality().isEmpty()) {
                    networkQuality = other.networkQuality;
                    onChanged();
                }
                if (!other.getState().isEmpty()) {
                    state = other.state;
                    onChanged();
                }
                if (!other.getIp().isEmpty()) {
                    ip = other.ip;
                    onChanged();
                }
                if (!other.getStartId().isEmpty()) {
                    startId = other.startId;
                    onChanged();
                }
                if (!other.getSessionId().isEmpty()) {
                    sessionId = other.sessionId;
                    onChanged();
                }
                if (!other.getLaunchId().isEmpty()) {
                    launchId = other.launchId;
                    onChanged();
                }
                if (other.appMode != 0) {
                    appMode = other.appMode;
                    onChanged();
                }
                if (!other.getDataEnv().isEmpty()) {
                    dataEnv = other.dataEnv;
                    onChanged();
                }
                this.mergeUnknownFields(Context2.unknownFieldsOf(other));
                onChanged();
                return this;
            }

            @Override
            public final Builder clear() {
                super.clear();
                appName = "";
                appVersion = "";
                buildVersion = 0;
                appChannel = "";
                appAbi = "";
                deviceId = "";
                platform = "";
                osVersion = "";
                osVersionCode = "";
                deviceAbi = "";
                deviceBrand = "";
                deviceModel = "";
                deviceLevel = 0;
                did = "";
                projectName = "";
                projectVersion = "";
                matchedPath = "";
                route = "";
                userAgent = "";
                userId = "";
                userGroupId = "";
                userApmType = 0;
                languageAndTranslator = "";
                accountHolderCountry = "";
                accountGeographicZone = "";
                networkType = "";
                ispName = "";
                networkQuality = "";
                state = "";
                ip = "";
                startId = "";
                sessionId = "";
                launchId = "";
                appMode = 0;
                dataEnv = "";
                return this;
            }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return contextFieldAccessors.ensureFieldAccessorsInitialized(
                        Context2.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Context2 build() {
                Context2 result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public final Context2 buildPartial() {
                Context2 result = new Context2(this);
                result.appName = this.appName;
                result.appVersion = this.appVersion;
                result.buildVersion = this.buildVersion;
                result.appChannel = this.appChannel;
                result.appAbi = this.appAbi;
                result.deviceId = this.deviceId;
                result.platform = this.platform;
                result.osVersion = this.osVersion;
                result.osVersionCode = this.osVersionCode;
                result.deviceAbi = this.deviceAbi;
                result.deviceBrand = this.deviceBrand;
                result.deviceModel = this.deviceModel;
                result.deviceLevel = this.deviceLevel;
                result.did = this.did;
                result.projectName = this.projectName;
                result.projectVersion = this.projectVersion;
                result.matchedPath = this.matchedPath;
                result.route = this.route;
                result.userAgent = this.userAgent;
                result.userId = this.userId;
                result.userGroupId = this.userGroupId;
                result.userApmType = this.userApmType;
                result.languageAndTranslator = this.languageAndTranslator;
                result.accountHolderCountry = this.accountHolderCountry;
                result.accountGeographicZone = this.accountGeographicZone;
                result.networkType = this.networkType;
                result.ispName = this.ispName;
                result.networkQuality = this.networkQuality;
                result.state = this.state;
                result.ip = this.ip;
                result.startId = this.startId;
                result.sessionId = this.sessionId;
                result.launchId = this.launchId;
                result.appMode = this.appMode;
                result.dataEnv = this.dataEnv;
                this.onBuilt();
                return result;
            }

            @Override
            public final Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public final Builder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public final Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public final Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public final Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder mergeFrom(Message other) {
                if (other instanceof Context2) {
                    return this.mergeFromOther((Context2) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            @Override
            public final Builder mergeFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Context2 parsedMessage = null;
                try {
                    parsedMessage = Context2.PARSER.parsePartialFrom(
                            input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Context2) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFromOther(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final Message getDefaultInstanceForType() {
                return Context2.DEFAULT_INSTANCE;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknowns) {
                return (Builder) super.setUnknownFields(unknowns);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknowns) {
                return (Builder) super.mergeUnknownFields(unknowns);
            }
        }
    }

    // ====================================================================
    // EventInfo — 事件详情：事件 ID、序号、时间、名称、容器类型、事件参数
    // ====================================================================

    /**
     * 事件详情
     */
    public static final class EventInfo extends GeneratedMessageV3 implements MessageOrBuilder {

        public EventInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /** 默认构造函数 */
        public EventInfo() {
            eventId = "";
            eventName = "";
            containerType = "";
        }

        // ---- fields ----

        /** isInitialized 的缓存结果（-1 表示尚未计算） */
        public byte memoizedIsInitialized = -1;

        /** 字段 1: 事件唯一 ID */
        public volatile Object eventId;

        /** 字段 11: 事件名称 */
        public volatile Object eventName;

        /** 字段 12: 容器类型 */
        public volatile Object containerType;

        /** 字段 13: 事件参数（key-value） */
        public MapField<String, String> eventData;

        /** 字段 3: 事件发生时间 */
        public long eventTime;

        /** 字段 2: 事件序号 */
        public int eventSeq;

        // ---- accessors ----

        /**
         * 获取容器类型
         */
        public final String getContainerType() {
            Object ref = containerType;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            containerType = s;
            return s;
        }

        /**
         * 获取事件唯一 ID
         */
        public final String getEventId() {
            Object ref = eventId;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            eventId = s;
            return s;
        }

        /**
         * 获取事件名称
         */
        public final String getEventName() {
            Object ref = eventName;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            eventName = s;
            return s;
        }

        /**
         * 获取事件参数的 map 字段
         */
        public final MapField<String, String> getEventDataMap() {
            if (eventData == null) {
                return MapField.emptyMapField(
                        EventDataEntryHolder.defaultEntry);
            }
            return eventData;
        }

        // ---- accessors the field accessor table looks up by name (toString, getAllFields, setField) ----

        public final int getEventSeq() { return eventSeq; }
        public final long getEventTime() { return eventTime; }
        public final ByteString getEventIdBytes() { return ByteString.copyFromUtf8(getEventId()); }
        public final ByteString getEventNameBytes() { return ByteString.copyFromUtf8(getEventName()); }
        public final ByteString getContainerTypeBytes() { return ByteString.copyFromUtf8(getContainerType()); }
        public static EventInfoBuilder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
        public static EventInfo getDefaultInstance() { return DEFAULT_INSTANCE; }

        // ---- Parser ----

        public static final Parser<EventInfo> PARSER = new EventInfoParser();

        private static class EventInfoParser extends AbstractParser<EventInfo> {
            @Override
            public EventInfo parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new EventInfo(input, extensionRegistry);
            }
        }

        /** 从 CodedInputStream 解析 */
        public EventInfo(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            // 第 0 位表示 eventData 已在本次解析中创建
            int mutable_bitField0_ = 0;
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:                // 结束标记
                            done = true;
                            break;
                        case 10: {             // field 1, wire type 2 → eventId
                            this.eventId = input.readStringRequireUtf8();
                            break;
                        }
                        case 16: {             // field 2, wire type 0 → eventSeq
                            this.eventSeq = input.readInt32();
                            break;
                        }
                        case 24: {             // field 3, wire type 0 → eventTime
                            this.eventTime = input.readInt64();
                            break;
                        }
                        case 90: {             // field 11, wire type 2 → eventName
                            this.eventName = input.readStringRequireUtf8();
                            break;
                        }
                        case 98: {             // field 12, wire type 2 → containerType
                            this.containerType = input.readStringRequireUtf8();
                            break;
                        }
                        case 106: {            // field 13, wire type 2 → eventData (map)
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                eventData = MapField.newMapField(
                                        EventDataEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000001;
                            }
                            MapEntry<String, String> entry =
                                    input.readMessage(EventDataEntryHolder.defaultEntry.getParserForType(),
                                            extensionRegistry);
                            eventData.getMutableMap().put(
                                    entry.getKey(), entry.getValue());
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static UnknownFieldSet unknownFieldsOf(EventInfo message) {
            return message.unknownFields;
        }

        // ---- writeTo ----

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // 字符串字段先转为 UTF-8 字节，并把字节缓存回字段
            Object ref;
            ByteString bytes;

            ref = eventId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                eventId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, eventId);
            }
            if (eventSeq != 0) {
                output.writeInt32(2, eventSeq);
            }
            if (eventTime != 0L) {
                output.writeInt64(3, eventTime);
            }
            ref = eventName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                eventName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, eventName);
            }
            ref = containerType;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                containerType = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, containerType);
            }
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            getEventDataMap(),
                            EventDataEntryHolder.defaultEntry,
                            13);
            unknownFields.writeTo(output);
        }

        // ---- getSerializedSize ----

        @Override
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            Object ref;
            ByteString bytes;

            ref = eventId;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                eventId = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, eventId);
            }
            if (eventSeq != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, eventSeq);
            }
            if (eventTime != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(3, eventTime);
            }
            ref = eventName;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                eventName = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(11, eventName);
            }
            ref = containerType;
            if (ref instanceof String) {
                bytes = ByteString.copyFromUtf8((String) ref);
                containerType = bytes;
            } else {
                bytes = (ByteString) ref;
            }
            if (!bytes.isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(12, containerType);
            }
            for (Map.Entry<String, String>
                    entry : getEventDataMap().getMap().entrySet()) {
                MapEntry<String, String>
                        eventDataEntry =
                        EventDataEntryHolder.defaultEntry.newBuilderForType()
                                .setKey(entry.getKey())
                                .setValue(entry.getValue())
                                .build();
                size += CodedOutputStream
                        .computeMessageSize(13, eventDataEntry);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        // ---- equals ----

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EventInfo)) {
                return super.equals(obj);
            }
            EventInfo other = (EventInfo) obj;

            if (!getEventId().equals(other.getEventId()))
                return false;
            if (eventSeq != other.eventSeq) return false;
            if (eventTime != other.eventTime) return false;
            if (!getEventName().equals(other.getEventName()))
                return false;
            if (!getContainerType().equals(other.getContainerType()))
                return false;
            if (!getEventDataMap().equals(other.getEventDataMap()))
                return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        // ---- hashCode ----

        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash += eventInfoDescriptor.hashCode();
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getEventId()
                    .hashCode();
            hash = (37 * hash) + 2;
            hash = (53 * hash) + eventSeq;
            hash = (37 * hash) + 3;
            hash = (53 * hash) + Internal.hashLong(
                    eventTime);
            hash = (37 * hash) + 11;
            hash = (53 * hash) + getEventName()
                    .hashCode();
            hash = (37 * hash) + 12;
            hash = (53 * hash) + getContainerType()
                    .hashCode();
            if (!getEventDataMap().getMap().isEmpty()) {
                hash = (37 * hash) + 13;
                hash = (53 * hash) + getEventDataMap().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        // ---- newBuilder ----

        @Override
        public final EventInfoBuilder newBuilderForType() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final EventInfoBuilder toBuilder() {
            return (this == DEFAULT_INSTANCE)
                    ? new EventInfoBuilder() : new EventInfoBuilder().mergeFromOther(this);
        }

        public static final EventInfo DEFAULT_INSTANCE = new EventInfo();

        @Override
        public final EventInfoBuilder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new EventInfoBuilder(parent);
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<EventInfo> getParserForType() {
            return PARSER;
        }

        // ---- FieldAccessorTable ----

        @Override
        public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return eventInfoFieldAccessors.ensureFieldAccessorsInitialized(
                    EventInfo.class, EventInfoBuilder.class);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public final Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter hiddenUnused) {
            return new EventInfo();
        }

        @Override
        public final MapField internalGetMapField(int number) {
            switch (number) {
                case 13:
                    return getEventDataMap();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        // ---- Builder ----

        public static final class EventInfoBuilder extends GeneratedMessageV3.Builder<EventInfoBuilder>
                implements MessageOrBuilder {

            public EventInfoBuilder() {
            }

            public EventInfoBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            // ---- 字段 ----

            public int eventSeq;

            public long eventTime;

            public MapField<String, String> eventData;

            public Object eventId = "";

            public Object eventName = "";

            public Object containerType = "";

            // ---- accessors the field accessor table looks up by name (toString, getAllFields, setField) ----

            public final String getEventId() { return eventId instanceof ByteString ? ((ByteString) eventId).toStringUtf8() : (String) eventId; }
            public final EventInfoBuilder setEventId(String value) { eventId = value; onChanged(); return this; }
            public final EventInfoBuilder setEventIdBytes(ByteString value) { eventId = value; onChanged(); return this; }
            public final EventInfoBuilder clearEventId() { eventId = ""; onChanged(); return this; }
            public final int getEventSeq() { return eventSeq; }
            public final EventInfoBuilder setEventSeq(int value) { eventSeq = value; onChanged(); return this; }
            public final EventInfoBuilder clearEventSeq() { eventSeq = 0; onChanged(); return this; }
            public final long getEventTime() { return eventTime; }
            public final EventInfoBuilder setEventTime(long value) { eventTime = value; onChanged(); return this; }
            public final EventInfoBuilder clearEventTime() { eventTime = 0L; onChanged(); return this; }
            public final String getEventName() { return eventName instanceof ByteString ? ((ByteString) eventName).toStringUtf8() : (String) eventName; }
            public final EventInfoBuilder setEventName(String value) { eventName = value; onChanged(); return this; }
            public final EventInfoBuilder setEventNameBytes(ByteString value) { eventName = value; onChanged(); return this; }
            public final EventInfoBuilder clearEventName() { eventName = ""; onChanged(); return this; }
            public final String getContainerType() { return containerType instanceof ByteString ? ((ByteString) containerType).toStringUtf8() : (String) containerType; }
            public final EventInfoBuilder setContainerType(String value) { containerType = value; onChanged(); return this; }
            public final EventInfoBuilder setContainerTypeBytes(ByteString value) { containerType = value; onChanged(); return this; }
            public final EventInfoBuilder clearContainerType() { containerType = ""; onChanged(); return this; }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return eventInfoFieldAccessors.ensureFieldAccessorsInitialized(
                        EventInfo.class, EventInfoBuilder.class);
            }

            /**
             * 获取可修改的事件参数 map（必要时创建或复制）
             */
            public final MapField<String, String>
            internalGetMutableEventData() {
                onChanged();
                if (eventData == null) {
                    eventData =
                            MapField.newMapField(EventDataEntryHolder.defaultEntry);
                }
                if (!eventData.isMutable()) {
                    eventData = eventData.copy();
                }
                return eventData;
            }

            /**
             * 合并另一个 EventInfo 实例到当前 Builder
             */
            public final EventInfoBuilder mergeFromOther(EventInfo other) {
                if (other == EventInfo.DEFAULT_INSTANCE) {
                    return this;
                }
                if (!other.getEventId().isEmpty()) {
                    eventId = other.eventId;
                    onChanged();
                }
                if (other.eventSeq != 0) {
                    eventSeq = other.eventSeq;
                    onChanged();
                }
                if (other.eventTime != 0L) {
                    eventTime = other.eventTime;
                    onChanged();
                }
                if (!other.getEventName().isEmpty()) {
                    eventName = other.eventName;
                    onChanged();
                }
                if (!other.getContainerType().isEmpty()) {
                    containerType = other.containerType;
                    onChanged();
                }
                internalGetMutableEventData().mergeFrom(other.getEventDataMap());
                this.mergeUnknownFields(EventInfo.unknownFieldsOf(other));
                onChanged();
                return this;
            }

            @Override
            public final EventInfoBuilder clear() {
                super.clear();
                eventId = "";
                eventSeq = 0;
                eventTime = 0L;
                eventName = "";
                containerType = "";
                internalGetMutableEventData().clear();
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return eventInfoDescriptor;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            // ---- build / buildPartial ----

            @Override
            public final EventInfo build() {
                EventInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public final EventInfo buildPartial() {
                EventInfo result = new EventInfo(this);
                result.eventId = eventId;
                result.eventSeq = eventSeq;
                result.eventTime = eventTime;
                result.eventName = eventName;
                result.containerType = containerType;
                MapField<String, String> data = eventData;
                if (data == null) {
                    data = MapField.emptyMapField(EventDataEntryHolder.defaultEntry);
                }
                result.eventData = data;
                data.makeImmutable();
                onBuilt();
                return result;
            }

            @Override
            public final EventInfoBuilder clone() {
                return (EventInfoBuilder) super.clone();
            }

            @Override
            public final EventInfoBuilder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (EventInfoBuilder) super.setField(field, value);
            }

            @Override
            public final EventInfoBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return (EventInfoBuilder) super.clearField(field);
            }

            @Override
            public final EventInfoBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (EventInfoBuilder) super.clearOneof(oneof);
            }

            @Override
            public final EventInfoBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return (EventInfoBuilder) super.setRepeatedField(field, index, value);
            }

            @Override
            public final EventInfoBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (EventInfoBuilder) super.addRepeatedField(field, value);
            }

            @Override
            public final EventInfoBuilder mergeFrom(Message other) {
                if (other instanceof EventInfo) {
                    return this.mergeFromOther((EventInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            @Override
            public final EventInfoBuilder mergeFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                EventInfo parsedMessage = null;
                try {
                    parsedMessage = EventInfo.PARSER.parsePartialFrom(
                            input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (EventInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFromOther(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final Message getDefaultInstanceForType() {
                return EventInfo.DEFAULT_INSTANCE;
            }

            @Override
            public final EventInfoBuilder setUnknownFields(UnknownFieldSet unknowns) {
                return (EventInfoBuilder) super.setUnknownFields(unknowns);
            }

            @Override
            public final EventInfoBuilder mergeUnknownFields(UnknownFieldSet unknowns) {
                return (EventInfoBuilder) super.mergeUnknownFields(unknowns);
            }

            @Override
            public final MapField internalGetMapField(int number) {
                switch (number) {
                    case 13:
                        return eventData == null
                                ? MapField.emptyMapField(EventDataEntryHolder.defaultEntry)
                                : eventData;
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @Override
            public final MapField internalGetMutableMapField(int number) {
                switch (number) {
                    case 13:
                        return internalGetMutableEventData();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }
        }

        /** eventData 的 map entry 默认实例 */
        public static final class EventDataEntryHolder {
            public static final MapEntry<String, String>
                    defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    RenraNexProto.eventDataEntryDescriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }
    }

    // ====================================================================
    // 静态初始化块 — 构建描述符和反射访问表
    // ====================================================================

    // eventDescriptor — Event 消息描述符
    public static final Descriptors.Descriptor eventDescriptor;

    public static final GeneratedMessageV3.FieldAccessorTable eventFieldAccessors;

    // contextDescriptor — Context 消息描述符
    public static final Descriptors.Descriptor contextDescriptor;

    public static final GeneratedMessageV3.FieldAccessorTable contextFieldAccessors;

    // eventInfoDescriptor — EventInfo 消息描述符
    public static final Descriptors.Descriptor eventInfoDescriptor;

    public static final GeneratedMessageV3.FieldAccessorTable eventInfoFieldAccessors;

    // eventDataEntryDescriptor — EventInfo.eventData map entry 描述符
    public static final Descriptors.Descriptor eventDataEntryDescriptor;

    static {
        String[] descriptorData = {
                "\n\u000eapm_lite.proto\u0012\u001ared.data.platform.apm_lite\"x\n\u0005Event\u00124\n\u0007context\u0018\u0001 \u0001(\u000b2#.red.data.platform.apm_lite.Context\u00129\n\nevent_info\u0018\u0002 \u0001(\u000b2%.red.data.platform.apm_lite.EventInfo\"\u00e4\u0005\n\u0007Context\u0012\u0010\n\bapp_name\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bapp_version\u0018\u0002 \u0001(\t\u0012\u0015\n\rbuild_version\u0018\u0003 \u0001(\u0005\u0012\u0013\n\u000bapp_channel\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007app_abi\u0018\u0005 \u0001(\t\u0012\u0011\n\tdevice_id\u0018\u000b \u0001(\t\u0012\u0010\n\bplatform\u0018\f \u0001(\t\u0012\u0012\n\nos_version\u0018\r \u0001(\t\u0012\u0017\n\u000fos_version_code\u0018\u000e \u0001(\t\u0012\u0012\n\ndevice_abi\u0018\u000f \u0001(\t\u0012\u0014\n\fdevice_brand\u0018\u0010 \u0001(\t\u0012\u0014\n\fdevice_model\u0018\u0011 \u0001(\t\u0012\u0014\n\fdevice_level\u0018\u0012 \u0001(\u0005\u0012\u000b\n\u0003did\u0018\u0013 \u0001(\t\u0012\u0014\n\fproject_name\u0018\u0015 \u0001(\t\u0012\u0017\n\u000fproject_version\u0018\u0016 \u0001(\t\u0012\u0014\n\fmatched_path\u0018\u0017 \u0001(\t\u0012\r\n\u0005route\u0018\u0018 \u0001(\t\u0012\u0012\n\nuser_agent\u0018\u0019 \u0001(\t\u0012\u000f\n\u0007user_id\u0018\u001f \u0001(\t\u0012\u0015\n\ruser_group_id\u0018  \u0001(\t\u0012\u0015\n\ruser_apm_type\u0018! \u0001(\u0005\u0012\u001f\n\u0017language_and_translator\u0018\" \u0001(\t\u0012\u001e\n\u0016account_holder_country\u0018# \u0001(\t\u0012\u001f\n\u0017account_geographic_zone\u0018$ \u0001(\t\u0012\u0014\n\fnetwork_type\u0018) \u0001(\t\u0012\u0010\n\bisp_name\u0018* \u0001(\t\u0012\u0017\n\u000fnetwork_quality\u0018+ \u0001(\t\u0012\r\n\u0005state\u00183 \u0001(\t\u0012\n\n\u0002ip\u00184 \u0001(\t\u0012\u0010\n\bstart_id\u0018= \u0001(\t\u0012\u0012\n\nsession_id\u0018> \u0001(\t\u0012\u0011\n\tlaunch_id\u0018? \u0001(\t\u0012\u0010\n\bapp_mode\u0018@ \u0001(\u0005\u0012\u0010\n\bdata_env\u0018G \u0001(\t\"\u00ec\u0001\n\tEventInfo\u0012\u0010\n\bevent_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tevent_seq\u0018\u0002 \u0001(\u0005\u0012\u0012\n\nevent_time\u0018\u0003 \u0001(\u0003\u0012\u0012\n\nevent_name\u0018\u000b \u0001(\t\u0012\u0016\n\u000econtainer_type\u0018\f \u0001(\t\u0012H\n\nevent_data\u0018\r \u0003(\u000b24.red.data.platform.apm_lite.EventInfo.EventDataEntry\u001a0\n\u000eEventDataEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001B\u001c\n\u001ared.data.platform.apm_liteb\u0006proto3"
        };

        Descriptors.FileDescriptor descriptor =
                Descriptors.FileDescriptor
                        .internalBuildGeneratedFileFrom(descriptorData,
                                new Descriptors.FileDescriptor[] {});

        // Event 消息描述符
        eventDescriptor =
                descriptor.getMessageTypes().get(0);
        eventFieldAccessors =
                new GeneratedMessageV3.FieldAccessorTable(
                        eventDescriptor,
                        new String[] {"Context", "EventInfo", });

        // Context 消息描述符
        contextDescriptor =
                descriptor.getMessageTypes().get(1);
        contextFieldAccessors =
                new GeneratedMessageV3.FieldAccessorTable(
                        contextDescriptor,
                        new String[] {"AppName", "AppVersion",
                                "BuildVersion", "AppChannel",
                                "AppAbi", "DeviceId",
                                "Platform", "OsVersion",
                                "OsVersionCode", "DeviceAbi",
                                "DeviceBrand", "DeviceModel",
                                "DeviceLevel", "Did",
                                "ProjectName", "ProjectVersion",
                                "MatchedPath", "Route",
                                "UserAgent", "UserId",
                                "UserGroupId", "UserApmType",
                                "LanguageAndTranslator", "AccountHolderCountry",
                                "AccountGeographicZone", "NetworkType",
                                "IspName", "NetworkQuality",
                                "State", "Ip",
                                "StartId", "SessionId",
                                "LaunchId", "AppMode",
                                "DataEnv",});

        // EventInfo 消息描述符
        eventInfoDescriptor =
                descriptor.getMessageTypes().get(2);
        eventInfoFieldAccessors =
                new GeneratedMessageV3.FieldAccessorTable(
                        eventInfoDescriptor,
                        new String[] {"EventId", "EventSeq",
                                "EventTime", "EventName",
                                "ContainerType", "EventData",});

        // EventDataEntry 描述符（EventInfo 内部的 map entry）
        eventDataEntryDescriptor =
                eventInfoDescriptor.getNestedTypes().get(0);
        new GeneratedMessageV3.FieldAccessorTable(
                eventDataEntryDescriptor,
                new String[] {"Key", "Value",});
    }
}
