/*
 * Protocol buffer lite message with three optional fields: an int32 as field 1, a fixed64 as field
 * 2 and a string as field 3. Bits of d record which fields are set, and hasField1 to hasField3
 * read those bits; stream parsing sets them, and writeTo and getSerializedSize emit only set
 * fields. dynamicMethod is the one entry the protobuf runtime calls for the default instance, new
 * instances, builders, merging, parsing and the parser. The frozen default instance h is built
 * when the class loads and backs both Builder and the lazily made parser i.
 */
package com.google.firebase.remoteconfig.r;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Resource extends GeneratedMessageLite<Resource, Resource.Builder>
    implements ResourceOrBuilder {
  private static final Resource h;
  /**
   * Made on the first GET_PARSER and then shared; volatile so the double-checked locking there
   * hands other threads a fully built parser.
   */
  private static volatile Parser<Resource> i;
  /**
   * Presence bits: 1 for e_4, 2 for f, 4 for g. A field whose bit is clear is not written, even
   * when it holds a value.
   */
  private int d;
  private int e_4;
  private long f;
  private String g = "";

  private Resource() { }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case GET_DEFAULT_INSTANCE:
        return h;
        
      case NEW_MUTABLE_INSTANCE:
        return new Resource();
        
      case NEW_BUILDER:
        return new Builder();
        
      case IS_INITIALIZED:
        return h;
        
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Resource other = (Resource) arg1;
        // Each visit gets both sides' values and presence, so the visitor decides the result; for
        // a merge, a field set in other replaces this one's.
        e_4 = visitor.visitInt(hasField1(), e_4, other.hasField1(), other.e_4);
        f = visitor.visitLong(hasField2(), f, other.hasField2(), other.f);
        g = visitor.visitString(hasField3(), g, other.hasField3(), other.g);

        // Only a merge unions the presence bits; any other visitor leaves d as it is.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          d |= other.d;
        }
        return this;
        
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // A tag is field number shifted left by 3, ORed with the wire type: 1<<3|0 = 8
            // (varint), 2<<3|1 = 17 (fixed 64-bit), 3<<3|2 = 26 (length-delimited). Tag 0 marks
            // the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8:
                d |= 1;
                e_4 = input.readInt32();
                break;
              case 17:
                d |= 2;
                f = input.readFixed64();
                break;
              case 26:
                // The string is read before bit 4 is set, so a failed read leaves bit 4 clear.
                String value = input.readString();
                d |= 4;
                g = value;
                break;
              default:
                // Any other tag goes to parseUnknownField, which keeps it for writeTo through
                // unknownFields; a false result ends the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
            }
          } catch (InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            InvalidProtocolBufferException invalidProtocolBufferException = 
                new InvalidProtocolBufferException(e.getMessage());
            invalidProtocolBufferException.setUnfinishedMessage(this);
            throw new RuntimeException(invalidProtocolBufferException);
          }
        }
        break;
        
      case GET_PARSER:
        if (i == null) {
          synchronized (Resource.class) {
            if (i == null) {
              i = new GeneratedMessageLite.DefaultInstanceBasedParser<>(h);
            }
          }
        }
        return i;
        
      case MAKE_IMMUTABLE:
        return null;
        
      default:
        throw new UnsupportedOperationException();
    }
    
    return h;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // Fields are written in field-number order, then the unknown fields kept from parsing, so a
    // parse and re-write round trip keeps them.
    if (hasField1()) {
      output.writeInt32(1, e_4);
    }
    if (hasField2()) {
      output.writeFixed64(2, f);
    }
    if (hasField3()) {
      output.writeString(3, g);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed; the first result is cached, so a field changed afterwards would
    // not change the size. Example: only field 1 set to 5 gives a 1-byte tag plus a 1-byte varint,
    // so 2; field 2 alone gives 1 + 8 = 9.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (hasField1()) {
      size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, e_4);
    }
    if (hasField2()) {
      size += com.google.protobuf.CodedOutputStream.computeFixed64Size(2, f);
    }
    if (hasField3()) {
      size += com.google.protobuf.CodedOutputStream.computeStringSize(3, g);
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Resource, Builder>
      implements ResourceOrBuilder {
    private Builder() {
      // Every builder starts from the shared default instance h.
      super(Resource.h);
    }
  }

  public boolean hasField2() {
    return (d & 2) == 2;
  }

  public boolean hasField3() {
    return (d & 4) == 4;
  }

  public boolean hasField1() {
    return (d & 1) == 1;
  }

  
  public static Parser<Resource> parser() {
    return h.getParserForType();
  }

  static {
    // Built and frozen at class load, before any builder or parser can reach it.
    h = new Resource();
    h.makeImmutable();
  }
}
