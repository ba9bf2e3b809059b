package app.proto;

import e.c.c.i_2;
import e.c.c.q;

import java.io.IOException;

public final class VideoInfo extends i_2<VideoInfo, VideoInfo.Builder> implements VideoInfoOrBuilder {
    private static final VideoInfo defaultInstance = new VideoInfo();
    private static volatile q<VideoInfo> parserCache;
    private String extra_ = "";
    /**
     * Holds the repeated TextMessage entries of field 13, in the order they appear in the input.
     */
    private e.c.c.j_2.a_2<TextMessage> items_ = i_2.g();
    private String quality_ = "";
    private String format_ = "";
    private String preview_ = "";
    private String thumbnail_ = "";
    private String author_ = "";
    private String title_ = "";
    private String url_ = "";
    private long duration_;
    private long date_;
    private long size_;
    private int bitField0_;
    private int like_;

    public static final class Builder extends b_2<VideoInfo, Builder> implements VideoInfoOrBuilder {
        private Builder() {
            super(VideoInfo.defaultInstance);
        }
    }

    static {
        defaultInstance.e();
    }

    private VideoInfo() {
    }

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

    public static VideoInfo parseFrom(byte[] data) {
        return i_2.a(defaultInstance, data);
    }

    @Override
    protected final Object a(j_2 method, Object arg0, Object arg1) {
        // Only the stream-reading loop uses done. Every other case returns or breaks before
        // reading it.
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VideoInfo();
            case NEW_BUILDER:
                return new Builder();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                this.items_.g();
                return null;
            case VISIT:
                k_2 visitor = (k_2) arg0;
                VideoInfo other = (VideoInfo) arg1;
                // Strings count as set when non-empty and numbers when non-zero, so "" and 0
                // always read as unset during a merge. This holds for like_ too.
                this.title_ = visitor.a(this.title_.isEmpty() ^ true, this.title_, other.title_.isEmpty() ^ true, other.title_);
                this.author_ = visitor.a(this.author_.isEmpty() ^ true, this.author_, other.author_.isEmpty() ^ true, other.author_);
                this.size_ = visitor.a(this.size_ != 0, this.size_, other.size_ != 0, other.size_);
                this.url_ = visitor.a(this.url_.isEmpty() ^ true, this.url_, other.url_.isEmpty() ^ true, other.url_);
                this.duration_ = visitor.a(this.duration_ != 0, this.duration_, other.duration_ != 0, other.duration_);
                this.date_ = visitor.a(this.date_ != 0, this.date_, other.date_ != 0, other.date_);
                this.thumbnail_ = visitor.a(this.thumbnail_.isEmpty() ^ true, this.thumbnail_, other.thumbnail_.isEmpty() ^ true, other.thumbnail_);
                this.preview_ = visitor.a(this.preview_.isEmpty() ^ true, this.preview_, other.preview_.isEmpty() ^ true, other.preview_);
                this.format_ = visitor.a(this.format_.isEmpty() ^ true, this.format_, other.format_.isEmpty() ^ true, other.format_);
                this.quality_ = visitor.a(this.quality_.isEmpty() ^ true, this.quality_, other.quality_.isEmpty() ^ true, other.quality_);
                this.extra_ = visitor.a(this.extra_.isEmpty() ^ true, this.extra_, other.extra_.isEmpty() ^ true, other.extra_);
                this.like_ = visitor.a(this.like_ != 0, this.like_, other.like_ != 0, other.like_);
                // The repeated list goes through a separate overload that takes no presence flags.
                this.items_ = visitor.a(this.items_, other.items_);
                // bitField0_ combines the bits of both messages only for the i_3.a visitor. With
                // any other visitor it stays unchanged.
                if (visitor == i_3.a) {
                    this.bitField0_ = other.bitField0_ | this.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                e.c.c.e_2 input = (e.c.c.e_2) arg0;
                e.c.c.g_2 registry = (e.c.c.g_2) arg1;

                while (!done) {
                    try {
                        // Each tag is (field number << 3) | wire type
                        int protoInt = input.q();
                        // Worked example: 24 = (3 << 3) | 0 is field 3 as a varint, and 106 = (13
                        // << 3) | 2 is field 13 length-delimited. Scalar fields overwrite when
                        // repeated, so the last occurrence wins.
                        switch (protoInt) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.title_ = input.p();
                                break;
                            case 18:
                                this.author_ = input.p();
                                break;
                            case 24:
                                // size, duration and date are read into longs. like is read into
                                // an int.
                                this.size_ = input.h();
                                break;
                            case 34:
                                this.url_ = input.p();
                                break;
                            case 40:
                                this.duration_ = input.h();
                                break;
                            case 48:
                                this.date_ = input.h();
                                break;
                            case 58:
                                this.thumbnail_ = input.p();
                                break;
                            case 66:
                                this.preview_ = input.p();
                                break;
                            case 74:
                                this.format_ = input.p();
                                break;
                            case 82:
                                this.quality_ = input.p();
                                break;
                            case 90:
                                this.extra_ = input.p();
                                break;
                            case 96:
                                this.like_ = input.d();
                                break;
                            case 106:
                                // Before the append, a list that fails k() is replaced by the one
                                // from i_2.a, so the add never goes to the list as it was.
                                if (!this.items_.k()) {
                                    this.items_ = i_2.a(this.items_);
                                }
                                // Each tag 106 appends exactly one parsed TextMessage and never
                                // replaces earlier entries.
                                this.items_.add(input.a(TextMessage.parser(), registry));
                                break;
                            default:
                                // Unrecognised tags are handed to input.d. Reading continues while
                                // it returns true and stops otherwise.
                                if (input.d(protoInt)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (e.c.c.k_2 e) {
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
                if (parserCache == null) {
                    synchronized (VideoInfo.class) {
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
}
