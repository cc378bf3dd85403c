/*
 * An immutable four-field protobuf message, made only through its nested Builder, which starts
 * every field at "" or empty bytes. readFrom decodes a stream field by field into a fresh Builder
 * and builds the result. writeTo and getSerializedSize walk the same four fields under the same
 * skip-when-default test, so the size one reports is the byte count the other writes. toBuilder
 * goes the other way, copying a request's values into a new Builder so a changed copy can be
 * built.
 */
package io;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The request a long-link up message carries: the key of the send (1), the business id (2), the
 * service it is addressed to (3) and the body (4), in protobuf wire form.
 */
public final class LonglinkRequest {
    /**
     * Built from an untouched Builder, so every field is at its default and writeTo writes no
     * bytes for it.
     */
    public static final LonglinkRequest DEFAULT_INSTANCE = new LonglinkRequest(new Builder());

    private final String messageKey;
    private final String bizId;
    private final String serviceId;
    private final ByteString body;

    /**
     * The builder's current values are copied here, so setter calls made on the builder afterwards
     * do not reach this request.
     */
    private LonglinkRequest(Builder builder) {
        this.messageKey = builder.messageKey;
        this.bizId = builder.bizId;
        this.serviceId = builder.serviceId;
        this.body = builder.body;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getBizId() {
        return bizId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ByteString getBody() {
        return body;
    }

    public Builder toBuilder() {
        // The new Builder gets the same four values, and changes to it leave this request
        // unchanged.
        return new Builder().setMessageKey(messageKey).setBizId(bizId).setServiceId(serviceId).setBody(body);
    }

    /** Fields left at their defaults ("" and empty bytes) are not written. */
    void writeTo(CodedOutputStream output) throws IOException {
        if (!messageKey.isEmpty()) output.writeString(1, messageKey);
        if (!bizId.isEmpty()) output.writeString(2, bizId);
        if (!serviceId.isEmpty()) output.writeString(3, serviceId);
        if (!body.isEmpty()) output.writeBytes(4, body);
    }

    /**
     * Example: only messageKey "ab" set gives 1 tag byte (field 1, length-delimited), 1 length
     * byte and 2 content bytes, so 4.
     */
    int getSerializedSize() {
        int size = 0;
        if (!messageKey.isEmpty()) size += CodedOutputStream.computeStringSize(1, messageKey);
        if (!bizId.isEmpty()) size += CodedOutputStream.computeStringSize(2, bizId);
        if (!serviceId.isEmpty()) size += CodedOutputStream.computeStringSize(3, serviceId);
        if (!body.isEmpty()) size += CodedOutputStream.computeBytesSize(4, body);
        return size;
    }

    /** Unknown fields are skipped. */
    static LonglinkRequest readFrom(CodedInputStream input) throws IOException {
        Builder builder = new Builder();
        int tag;
        // readTag returns 0 at the end of the input, which ends the loop.
        while ((tag = input.readTag()) != 0) {
            // Dropping the low three bits (the wire type) leaves the field number, e.g. tag 10
            // gives field 1.
            switch (tag >>> 3) {
                // A field number seen twice keeps the last value read.
                case 1: builder.setMessageKey(input.readStringRequireUtf8()); break;
                case 2: builder.setBizId(input.readStringRequireUtf8()); break;
                case 3: builder.setServiceId(input.readStringRequireUtf8()); break;
                case 4: builder.setBody(input.readBytes()); break;
                // skipField returns false on an end-group tag; reading then stops and the fields
                // read so far are returned.
                default: if (!input.skipField(tag)) return builder.build();
            }
        }
        return builder.build();
    }

    public static final class Builder {
        /**
         * writeTo and getSerializedSize call isEmpty on each value, so each must be non-null when
         * the request is written.
         */
        private String messageKey = "";
        private String bizId = "";
        private String serviceId = "";
        private ByteString body = ByteString.EMPTY;

        public Builder setMessageKey(String value) {
            messageKey = value;
            return this;
        }

        public Builder setBizId(String value) {
            bizId = value;
            return this;
        }

        public Builder setServiceId(String value) {
            serviceId = value;
            return this;
        }

        public Builder setBody(ByteString value) {
            body = value;
            return this;
        }

        /**
         * Each call makes a new request from the current values, so one builder can build several.
         */
        public LonglinkRequest build() {
            return new LonglinkRequest(this);
        }
    }
}
