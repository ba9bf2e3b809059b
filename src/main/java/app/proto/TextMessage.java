package app.proto;

import e.c.c.i_2;
import e.c.c.q;

import java.io.IOException;

/**
 * Message with one string field, text, as field 1. Every case below that breaks out of the switch
 * returns the shared default instance.
 */
public final class TextMessage extends i_2<TextMessage, TextMessage.Builder> implements TextMessageOrBuilder {
    private static final TextMessage defaultInstance = new TextMessage();
    private static volatile q<TextMessage> parserCache;
    private String text_ = "";

    public static final class Builder extends b_2<TextMessage, Builder> implements TextMessageOrBuilder {
        private Builder() {
            super(TextMessage.defaultInstance);
        }
    }

    static {
        defaultInstance.e();
    }

    private TextMessage() {
    }

    @Override
    protected final Object a(j_2 method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TextMessage();
            case NEW_BUILDER:
                return new Builder();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case VISIT:
                // A string counts as set only when it is non-empty, so "" is never treated as a
                // present value during a merge.
                this.text_ = ((k_2) arg0).a(!this.text_.isEmpty(), this.text_, !((TextMessage) arg1).text_.isEmpty(), ((TextMessage) arg1).text_);
                return this;
            case MERGE_FROM_STREAM:
                e.c.c.e_2 input = (e.c.c.e_2) arg0;
                e.c.c.g_2 registry = (e.c.c.g_2) arg1;

                boolean done = false;
                // Tag 0 marks the end of input. Any tag other than 10 goes to input.d, and the
                // loop stops when that returns false. A repeated tag 10 overwrites the field, so
                // the last value wins.
                while (!done) {
                    try {
                        // Tag 10 is field 1 as a length-delimited string
                        int tag = input.q();
                        if (tag != 0) {
                            if (tag != 10) {
                                if (!input.d(tag)) {
                                    done = true;
                                }
                            } else {
                                this.text_ = input.p();
                            }
                        } else {
                            done = true;
                        }
                    } catch (e.c.c.k_2 e) {
                        // Parse failures leave as unchecked exceptions, with this partly filled
                        // message attached to the cause.
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        e.c.c.k_2 exception = new e.c.c.k_2(e2.getMessage());
                        exception.a(this);
                        throw new RuntimeException(exception);
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking. The volatile field lets threads skip the lock once it is
                // set, and all callers share one parser.
                if (parserCache == null) {
                    synchronized (TextMessage.class) {
                        if (parserCache == null) {
                            parserCache = new c_2<>(defaultInstance);
                        }
                    }
                }
                return parserCache;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    public static q<TextMessage> parser() {
        return defaultInstance.c();
    }
}
