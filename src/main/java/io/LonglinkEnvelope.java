/*
 * A protobuf message encoded by hand. It is built through Builder, serialised with toByteArray and
 * read back with parseFrom. Following proto3 defaults, a type of 0, a null sub-message, a code of
 * 0 and an empty msg are all left out when writing and come back as those defaults when reading.
 * Each nested message is written length-first, so its size is computed through getSerializedSize
 * before any byte is written. toBuilder copies all three fields, so a copy can be changed without
 * touching this instance.
 */
package io;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * What travels in a long-link message body: its kind (1: 1 a request, 2 a response), the request
 * (2) or the server's response (3), in protobuf wire form.
 */
public final class LonglinkEnvelope {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    /**
     * Its type is 0 and it has neither part, so toByteArray gives zero bytes.
     */
    public static final LonglinkEnvelope DEFAULT_INSTANCE = new LonglinkEnvelope(new Builder());

    private final int type;
    private final LonglinkRequest request;
    private final Response response;

    private LonglinkEnvelope(Builder builder) {
        this.type = builder.type;
        this.request = builder.request;
        this.response = builder.response;
    }

    public int getType() {
        return type;
    }

    /**
     * Only type 1 counts; types 0 and 2 both give false.
     */
    public boolean isRequest() {
        return type == TYPE_REQUEST;
    }

    /** Null when the envelope carries no request. */
    public LonglinkRequest getRequest() {
        return request;
    }

    /** Null when the envelope carries no response. */
    public Response getResponse() {
        return response;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.request = request;
        builder.response = response;
        return builder;
    }

    public byte[] toByteArray() {
        int size = 0;
        // The size is summed per present field as tag plus value. For example, type 1 gives
        // computeInt32Size(1, 1) = 2, one byte of tag and one of varint.
        if (type != 0) size += CodedOutputStream.computeInt32Size(1, type);
        if (request != null) size += sizeOfMessage(2, request.getSerializedSize());
        if (response != null) size += sizeOfMessage(3, response.getSerializedSize());
        byte[] bytes = new byte[size];
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            if (type != 0) output.writeInt32(1, type);
            if (request != null) {
                // Wire type 2 means length-delimited, which makes the tag byte (2 << 3) | 2 = 18.
                // The length varint and then the payload follow, matching sizeOfMessage.
                output.writeTag(2, 2);
                output.writeUInt32NoTag(request.getSerializedSize());
                request.writeTo(output);
            }
            if (response != null) {
                output.writeTag(3, 2);
                output.writeUInt32NoTag(response.getSerializedSize());
                response.writeTo(output);
            }
            // This throws if fewer bytes were written than were computed, so each writeTo must
            // write exactly what its getSerializedSize counted. Writing to an array cannot fail
            // with real I/O, so any IOException is rethrown unchecked.
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException", e);
        }
        return bytes;
    }

    /** Throws InvalidProtocolBufferException for bytes that are not an envelope. */
    public static LonglinkEnvelope parseFrom(byte[] data) throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        Builder builder = new Builder();
        try {
            int tag;
            while ((tag = input.readTag()) != 0) {
                // Shifting drops the three wire-type bits, so tag 18 becomes field 2.
                switch (tag >>> 3) {
                    case 1: builder.type = input.readInt32(); break;
                    case 2: {
                        // The limit bounds the nested read to its declared length, so the inner
                        // loop sees readTag return 0 at the end of the sub-message. popLimit then
                        // restores the outer bound.
                        int limit = input.pushLimit(input.readRawVarint32());
                        builder.request = LonglinkRequest.readFrom(input);
                        input.popLimit(limit);
                        break;
                    }
                    case 3: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        builder.response = Response.readFrom(input);
                        input.popLimit(limit);
                        break;
                    }
                    // Unknown fields are skipped and not kept. skipField returns false on an
                    // end-group tag, and parsing then stops with whatever was read so far.
                    default: if (!input.skipField(tag)) return builder.build();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // This is rethrown as it is, so its own message survives, while other IOExceptions get
            // wrapped.
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return builder.build();
    }

    /**
     * The size is tag plus length varint plus payload. For example, field 3 with a 5-byte payload
     * takes 1 + 1 + 5 = 7 bytes.
     */
    private static int sizeOfMessage(int field, int size) {
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    /** The server's answer to a request: 0 in code (1) means handled; msg (2) says why not. */
    public static final class Response {
        private final int code;
        private final String msg;

        public Response(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) output.writeInt32(1, code);
            // msg must not be null here, and an empty string is not written at all.
            if (!msg.isEmpty()) output.writeString(2, msg);
        }

        int getSerializedSize() {
            int size = 0;
            if (code != 0) size += CodedOutputStream.computeInt32Size(1, code);
            if (!msg.isEmpty()) size += CodedOutputStream.computeStringSize(2, msg);
            return size;
        }

        static Response readFrom(CodedInputStream input) throws IOException {
            int code = 0;
            // These values stand whenever a field is absent from the input.
            String msg = "";
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: code = input.readInt32(); break;
                    // Bytes that are not valid UTF-8 throw InvalidProtocolBufferException.
                    case 2: msg = input.readStringRequireUtf8(); break;
                    default: if (!input.skipField(tag)) return new Response(code, msg);
                }
            }
            return new Response(code, msg);
        }
    }

    public static final class Builder {
        private int type;
        private LonglinkRequest request;
        private Response response;

        /** Marks the envelope as carrying a request. */
        public Builder markAsRequest() {
            type = TYPE_REQUEST;
            return this;
        }

        public Builder setRequest(LonglinkRequest value) {
            request = value;
            return this;
        }

        public LonglinkEnvelope build() {
            return new LonglinkEnvelope(this);
        }
    }
}
