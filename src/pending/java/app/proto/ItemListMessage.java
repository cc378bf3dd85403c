/*
 * Holds a protobuf message with one repeated field, number 1, of DiaryMarkerViews entries,
 * together with any unknown fields it keeps. The parsing constructor reads tags until the input
 * ends or a field it cannot keep appears, collecting entries into a list that it freezes at the
 * end, even on error. Serialization writes each entry as field 1 followed by the unknown fields,
 * and the size is cached after the first computation. The nested Builder merges messages and
 * parsed input into its own list, copying a shared list before it appends, and buildPartial
 * freezes the list it hands out.
 */
package app.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class ItemListMessage extends ha0.g implements ha0.o_2 {
    /**
     * The shared parser builds each message through the parsing constructor.
     */
    public static final ha0.b_2 PARSER = new ha0.b_2() {
        @Override
        public final Object a(ha0.d_2 input, ha0.e extensionRegistry) throws InvalidProtocolBufferException {
            return new ItemListMessage(input, extensionRegistry);
        }
    };
    /**
     * The default instance's list is filled in by the static block, since the no-argument
     * constructor leaves items_ null.
     */
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    public List<DiaryMarkerViews> items_;
    /**
     * -1 means not yet checked, 1 true and 0 false.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means the size has not been computed; once set it is reused, so items_ must not change
     * after the first size query.
     */
    public int memoizedSerializedSize = -1;
    public final ha0.c_2 unknownFields;

    public ItemListMessage() {
        this.unknownFields = ha0.c_2.a;
    }

    /**
     * items_ is not set here; buildPartial assigns it right after this constructor returns.
     */
    public ItemListMessage(ha0.g.b_2 builder) {
        super(0);
        this.unknownFields = builder.a;
    }

    public ItemListMessage(ha0.d_2 input, ha0.e extensionRegistry) throws InvalidProtocolBufferException {
        // The shared empty list is used until the first entry arrives, and bit 0 of mutableBits
        // records that a private ArrayList has replaced it.
        this.items_ = Collections.emptyList();
        ha0.c_2.b_2 unknownFieldsBytes = new ha0.c_2.b_2();
        CodedOutputStream unknownFieldsStream = CodedOutputStream.j(unknownFieldsBytes, 1);
        boolean done = false;
        int mutableBits = 0;
        while (!done) {
            try {
                try {
                    int tag = input.n();
                    // A tag of 0 ends the loop, as does a field the input call at 471 declines to
                    // keep.
                    if (tag != 0) {
                        // 10 is field 1 with the length-delimited wire type under protobuf tag
                        // encoding; two such tags in the input yield a two-entry list.
                        if (tag == 10) {
                            if ((mutableBits & 1) != 1) {
                                this.items_ = new ArrayList();
                                mutableBits |= 1;
                            }
                            ((List) this.items_).add(input.g(DiaryMarkerViews.PARSER, extensionRegistry));
                            continue;
                        }
                        if (input.q(tag, unknownFieldsStream)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The partly built message is attached so a caller can recover what was read
                    // before the error, as parseAndMerge does.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException ioException) {
                    throw new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this);
                }
            } catch (Throwable throwable) {
                // Even on failure the list is frozen and the unknown fields captured, so the
                // unfinished message has the same shape as a complete one.
                if ((mutableBits & 1) == 1) {
                    this.items_ = Collections.unmodifiableList(this.items_);
                }
                try {
                    unknownFieldsStream.i();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFieldsBytes.e();
                }
                throw throwable;
            }
        }
        if ((mutableBits & 1) == 1) {
            this.items_ = Collections.unmodifiableList(this.items_);
        }
        try {
            unknownFieldsStream.i();
        } catch (IOException ignored) {
        } finally {
            this.unknownFields = unknownFieldsBytes.e();
        }
    }

    static {
        ItemListMessage itemListMessage = DEFAULT_INSTANCE;
        itemListMessage.items_ = Collections.emptyList();
    }

    @Override
    public final void a(CodedOutputStream codedOutputStream) throws IOException {
        // The size is computed first so that the cached size is filled before any bytes are
        // written.
        getSerializedSize();
        for (int i = 0; i < this.items_.size(); i++) {
            codedOutputStream.o(1, this.items_.get(i));
        }
        codedOutputStream.r(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int itemsSize = 0;
        for (int i = 0; i < this.items_.size(); i++) {
            // Example: two entries each measured at 12 bytes as field 1 give 24, and with no
            // unknown fields the cached size is 24.
            itemsSize += CodedOutputStream.d(1, this.items_.get(i));
        }
        int size = this.unknownFields.size() + itemsSize;
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state == 1) {
            return true;
        }
        if (state == 0) {
            return false;
        }
        // There are no required fields to check, so the first call records true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final ha0.n.a_2 toBuilder() {
        // The new builder starts from this message's entries and unknown fields.
        Builder builder = new Builder();
        builder.mergeFromMessage(this);
        return builder;
    }

    @Override
    public final ha0.n.a_2 newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ha0.g.b_2 implements ha0.o_2 {
        /**
         * Bit 0 is set only while items_ is a private ArrayList that the builder may append to; it
         * is cleared whenever the list is shared or frozen.
         */
        public int bitField0;
        public List<DiaryMarkerViews> items_ = Collections.emptyList();

        @Override
        public final Object clone() throws CloneNotSupportedException {
            Builder builder = new Builder();
            // Copying through buildPartial freezes this builder's list, so both builders copy it
            // before their next append.
            builder.mergeFromMessage(buildPartial());
            return builder;
        }

        @Override
        public final ha0.n build() {
            ItemListMessage message = buildPartial();
            if (!message.isInitialized()) {
                throw new UninitializedMessageException(message);
            }
            return message;
        }

        @Override
        public final ha0.g.b_2 d_5() {
            Builder builder = new Builder();
            builder.mergeFromMessage(buildPartial());
            return builder;
        }

        public final ItemListMessage buildPartial() {
            ItemListMessage itemListMessage = new ItemListMessage(this);
            if ((this.bitField0 & 1) == 1) {
                // Freezing the list and clearing bit 0 means a later merge copies the list rather
                // than changing the one the built message holds.
                this.items_ = Collections.unmodifiableList(this.items_);
                this.bitField0 &= -2;
            }
            itemListMessage.items_ = this.items_;
            return itemListMessage;
        }

        public final void mergeFromMessage(ItemListMessage itemListMessage) {
            // Merging the default instance changes nothing.
            if (itemListMessage != ItemListMessage.DEFAULT_INSTANCE) {
                if (!itemListMessage.items_.isEmpty()) {
                    if (this.items_.isEmpty()) {
                        // An empty builder adopts the other message's list without copying and
                        // clears bit 0, so any later append copies it first.
                        this.items_ = itemListMessage.items_;
                        this.bitField0 &= -2;
                    } else {
                        if ((this.bitField0 & 1) != 1) {
                            // Example: a builder holding [A] that merges [B, C] copies [A] into a
                            // new ArrayList and ends with [A, B, C].
                            this.items_ = new ArrayList(this.items_);
                            this.bitField0 |= 1;
                        }
                        this.items_.addAll(itemListMessage.items_);
                    }
                }
                this.a = this.a.b(itemListMessage.unknownFields);
            }
        }

        // Parses a message from the input and merges it; a partially parsed message is merged before rethrowing.
        public final void parseAndMerge(ha0.d_2 input, ha0.e extensionRegistry) throws IOException {
            // unfinished stays null for errors other than a protocol-buffer parse error, so
            // nothing is merged for those before the rethrow.
            ItemListMessage unfinished = null;
            ItemListMessage parsed;
            try {
                try {
                    parsed = new ItemListMessage(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    unfinished = (ItemListMessage) e.getUnfinishedMessage();
                    throw e;
                }
            } catch (Throwable throwable) {
                if (unfinished != null) {
                    mergeFromMessage(unfinished);
                }
                throw throwable;
            }
            mergeFromMessage(parsed);
        }

        @Override
        public final ha0.a_2.a_3 c_5(ha0.d_2 input, ha0.e extensionRegistry) throws IOException {
            parseAndMerge(input, extensionRegistry);
            return this;
        }

        @Override
        public final ha0.g.b_2 f(ha0.g message) {
            mergeFromMessage((ItemListMessage) message);
            return this;
        }

        @Override
        public final ha0.n.a_2 y(ha0.d_2 input, ha0.e extensionRegistry) throws IOException {
            parseAndMerge(input, extensionRegistry);
            return this;
        }
    }
}
