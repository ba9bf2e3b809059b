/*
 * Defines a protobuf-lite record describing one video: a dozen scalar fields numbered 1 to 12
 * (texts, 64-bit numbers and a 32-bit like count), plus a repeated list of TextMessage entries as
 * field 13. parseFrom hands raw bytes to the library, which drives the MERGE_FROM_STREAM case of
 * dynamicMethod to fill a fresh instance. writeTo and getSerializedSize walk the same fields in
 * the same order with the same skip rules, so the byte count they agree on stays valid. One shared
 * immutable default instance backs the builder, the parser and the fallback result of
 * dynamicMethod.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class VideoInfo extends GeneratedMessageLite<VideoInfo, VideoInfo.Builder> implements VideoInfoOrBuilder {
    private static final VideoInfo defaultInstance = new VideoInfo();
    private static volatile Parser<VideoInfo> parserCache;
    private String extra_ = "";
    /**
     * Starts as the library's shared empty list. MAKE_IMMUTABLE freezes it, and the stream parser
     * swaps in a mutable copy before it appends.
     */
    private com.google.protobuf.Internal.ProtobufList<TextMessage> items_ = GeneratedMessageLite.emptyProtobufList();
    private String quality_ = "";
    private String format_ = "";
    private String preview_ = "";
    private String thumbnail_ = "";
    private String author_ = "";
    private String title_ = "";
    private String url_ = "";
    /**
     * Zero is the default for the three long fields and is treated as unset when writing, sizing
     * and merging.
     */
    private long duration_;
    private long date_;
    private long size_;
    private int bitField0_;
    private int like_;

    public static final class Builder extends GeneratedMessageLite.Builder<VideoInfo, Builder> implements VideoInfoOrBuilder {
        private Builder() {
            super(VideoInfo.defaultInstance);
        }
    }

    static {
        defaultInstance.makeImmutable();
    }

    private VideoInfo() {
    }

    /**
     * Unset string fields read back as "" rather than null, because each one starts as "".
     */
    public String getAuthor() {
        return this.author_;
    }

    public String getTitle() {
        return this.title_;
    }

    public long getSize() {
        return this.size_;
    }

    public long getDate() {
        return this.date_;
    }

    public String getUrl() {
        return this.url_;
    }

    public long getDuration() {
        return this.duration_;
    }

    /**
     * Parses a complete byte array into a new message through the library, which drives the
     * MERGE_FROM_STREAM case below.
     */
    public static VideoInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in ascending number order. Empty strings and zero numbers are left out, so
        // an all-default message writes no bytes.
        if (!this.title_.isEmpty()) {
            output.writeString(1, this.title_);
        }
        if (!this.author_.isEmpty()) {
            output.writeString(2, this.author_);
        }
        if (this.size_ != 0) {
            output.writeInt64(3, this.size_);
        }
        if (!this.url_.isEmpty()) {
            output.writeString(4, this.url_);
        }
        if (this.duration_ != 0) {
            output.writeInt64(5, this.duration_);
        }
        if (this.date_ != 0) {
            output.writeInt64(6, this.date_);
        }
        if (!this.thumbnail_.isEmpty()) {
            output.writeString(7, this.thumbnail_);
        }
        if (!this.preview_.isEmpty()) {
            output.writeString(8, this.preview_);
        }
        if (!this.format_.isEmpty()) {
            output.writeString(9, this.format_);
        }
        if (!this.quality_.isEmpty()) {
            output.writeString(10, this.quality_);
        }
        if (!this.extra_.isEmpty()) {
            output.writeString(11, this.extra_);
        }
        // like_ is written as int32, so a negative count takes ten bytes on the wire while a
        // positive count below 128 takes one.
        if (this.like_ != 0) {
            output.writeInt32(12, this.like_);
        }
        // Every list entry is written as its own field-13 record, even one whose text is empty, so
        // the list length survives a round trip.
        for (int i = 0; i < this.items_.size(); i++) {
            output.writeMessage(13, this.items_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached total once it has been computed; the -1 check means the sum below
        // runs only on the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.title_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.title_);
        }
        if (!this.author_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.author_);
        }
        if (this.size_ != 0) {
            // Example: size_ = 300 costs 1 tag byte plus a 2-byte varint, so 3 bytes.
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, this.size_);
        }
        if (!this.url_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, this.url_);
        }
        if (this.duration_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, this.duration_);
        }
        if (this.date_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, this.date_);
        }
        if (!this.thumbnail_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.thumbnail_);
        }
        if (!this.preview_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(8, this.preview_);
        }
        if (!this.format_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(9, this.format_);
        }
        if (!this.quality_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(10, this.quality_);
        }
        if (!this.extra_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.extra_);
        }
        if (this.like_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, this.like_);
        }
        for (int i = 0; i < this.items_.size(); i++) {
            // Each entry costs its tag, its length prefix and its own serialized size. An entry
            // whose text is "abc" has size 5, so it adds 1 + 1 + 5 = 7 bytes.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(13, this.items_.get(i));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VideoInfo();
            case NEW_BUILDER:
                return new Builder();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                // Only the list needs freezing, because the other fields are Strings and
                // primitives that the visitor and parser replace rather than mutate.
                this.items_.makeImmutable();
                return null;
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                VideoInfo other = (VideoInfo) arg1;
                // Presence is non-emptiness for each string and non-zero for each number, so a
                // field that holds its default counts as absent when the visitor picks between
                // this and other.
                this.title_ = visitor.visitString(this.title_.isEmpty() ^ true, this.title_, other.title_.isEmpty() ^ true, other.title_);
                this.author_ = visitor.visitString(this.author_.isEmpty() ^ true, this.author_, other.author_.isEmpty() ^ true, other.author_);
                this.size_ = visitor.visitLong(this.size_ != 0, this.size_, other.size_ != 0, other.size_);
                this.url_ = visitor.visitString(this.url_.isEmpty() ^ true, this.url_, other.url_.isEmpty() ^ true, other.url_);
                this.duration_ = visitor.visitLong(this.duration_ != 0, this.duration_, other.duration_ != 0, other.duration_);
                this.date_ = visitor.visitLong(this.date_ != 0, this.date_, other.date_ != 0, other.date_);
                this.thumbnail_ = visitor.visitString(this.thumbnail_.isEmpty() ^ true, this.thumbnail_, other.thumbnail_.isEmpty() ^ true, other.thumbnail_);
                this.preview_ = visitor.visitString(this.preview_.isEmpty() ^ true, this.preview_, other.preview_.isEmpty() ^ true, other.preview_);
                this.format_ = visitor.visitString(this.format_.isEmpty() ^ true, this.format_, other.format_.isEmpty() ^ true, other.format_);
                this.quality_ = visitor.visitString(this.quality_.isEmpty() ^ true, this.quality_, other.quality_.isEmpty() ^ true, other.quality_);
                this.extra_ = visitor.visitString(this.extra_.isEmpty() ^ true, this.extra_, other.extra_.isEmpty() ^ true, other.extra_);
                this.like_ = visitor.visitInt(this.like_ != 0, this.like_, other.like_ != 0, other.like_);
                this.items_ = visitor.visitList(this.items_, other.items_);
                // bitField0_ combines the bits of both messages only for the
                // MergeFromVisitor.INSTANCE visitor. With any other visitor it stays unchanged.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bitField0_ = other.bitField0_ | this.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;

                // Reads one tag at a time until tag 0 ends the input or skipField reports a stop.
                // Repeated scalar tags overwrite, so the last value wins.
                while (!done) {
                    try {
                        // Each tag is (field number << 3) | wire type
                        int protoInt = input.readTag();
                        // Example: 106 is 13 << 3 | 2, a length-delimited field 13, and 24 is 3 <<
                        // 3 | 0, a varint field 3. A title sent as tag 8 (field 1, varint) matches
                        // no case and is skipped, so title_ keeps its value.
                        switch (protoInt) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.title_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.author_ = input.readStringRequireUtf8();
                                break;
                            case 24:
                                this.size_ = input.readInt64();
                                break;
                            case 34:
                                this.url_ = input.readStringRequireUtf8();
                                break;
                            case 40:
                                this.duration_ = input.readInt64();
                                break;
                            case 48:
                                this.date_ = input.readInt64();
                                break;
                            case 58:
                                this.thumbnail_ = input.readStringRequireUtf8();
                                break;
                            case 66:
                                this.preview_ = input.readStringRequireUtf8();
                                break;
                            case 74:
                                this.format_ = input.readStringRequireUtf8();
                                break;
                            case 82:
                                this.quality_ = input.readStringRequireUtf8();
                                break;
                            case 90:
                                this.extra_ = input.readStringRequireUtf8();
                                break;
                            case 96:
                                this.like_ = input.readInt32();
                                break;
                            case 106:
                                // Before the append, a list that fails isModifiable() is replaced
                                // by the one from mutableCopy, so the add never goes to the list
                                // as it was.
                                if (!this.items_.isModifiable()) {
                                    this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                }
                                // Each tag-106 record appends one parsed TextMessage, so entries
                                // keep their stream order and duplicates are all kept.
                                this.items_.add(input.readMessage(TextMessage.parser(), registry));
                                break;
                            default:
                                // Unrecognised tags are handed to input.skipField. Reading
                                // continues while it returns true and stops otherwise.
                                if (input.skipField(protoInt)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        // Failures escape as a RuntimeException that wraps the protocol exception,
                        // with this partly filled message attached.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked so that concurrent first callers build at most one parser; later
                // calls return the cached one without locking.
                if (parserCache == null) {
                    synchronized (VideoInfo.class) {
                        if (parserCache == null) {
                            parserCache = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parserCache;
            default:
                throw new UnsupportedOperationException();
        }
        // MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE both end here. After a stream merge the
        // parsed data lives in this, not in the returned default instance.
        return defaultInstance;
    }
}
