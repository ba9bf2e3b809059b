/*
 * Defines a protobuf-lite message that holds one UTF-8 string as field 1. The base class sends
 * building, merging, parsing and parser lookup through dynamicMethod, while writeTo and
 * getSerializedSize produce the output. One immutable default instance is shared by the builder,
 * the parser and every dynamicMethod case that has no other result. The parser is created on first
 * request and then reused.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class TextMessage extends GeneratedMessageLite<TextMessage, TextMessage.Builder> implements TextMessageOrBuilder {
    /**
     * This must be declared above the static block, because that block reads it; textual order
     * makes it non-null by then.
     */
    private static final TextMessage defaultInstance = new TextMessage();
    /**
     * Volatile so that the double-checked lock in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<TextMessage> parserCache;
    private String text_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<TextMessage, Builder> implements TextMessageOrBuilder {
        private Builder() {
            super(TextMessage.defaultInstance);
        }
    }

    static {
        defaultInstance.makeImmutable();
    }

    private TextMessage() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TextMessage();
            case NEW_BUILDER:
                return new Builder();
            case IS_INITIALIZED:
                // Returns a non-null object without inspecting any field, since the message has
                // nothing that needs checking.
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case VISIT:
                // Presence on each side is taken as non-emptiness, so an empty string counts as
                // unset; arg1 is the message being merged in.
                this.text_ = ((Visitor) arg0).visitString(!this.text_.isEmpty(), this.text_, !((TextMessage) arg1).text_.isEmpty(), ((TextMessage) arg1).text_);
                return this;
            case MERGE_FROM_STREAM:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;

                boolean done = false;
                // Tag 0 marks the end of input. Any tag other than 10 goes to input.skipField, and
                // the loop stops when that returns false. A repeated tag 10 overwrites the field,
                // so the last value wins.
                while (!done) {
                    try {
                        // Tag 10 is field 1 as a length-delimited string
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 10) {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                this.text_ = input.readStringRequireUtf8();
                            }
                        } else {
                            done = true;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        // Checked exceptions leave as RuntimeException carrying the partly filled
                        // message, and fields read before the failure remain set on this.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        com.google.protobuf.InvalidProtocolBufferException exception = new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (parserCache == null) {
                    synchronized (TextMessage.class) {
                        if (parserCache == null) {
                            parserCache = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parserCache;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // An empty string is the default and is not written, which matches the skip in
        // getSerializedSize.
        if (!this.text_.isEmpty()) {
            output.writeString(1, this.text_);
        }
    }

    @Override
    public int getSerializedSize() {
        // A value other than -1 is a size computed earlier and is returned as is. Example: text
        // "abc" gives 1 tag byte, 1 length byte and 3 bytes of text, so 5.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.text_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.text_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Parser<TextMessage> parser() {
        return defaultInstance.getParserForType();
    }
}
