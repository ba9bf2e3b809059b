package com.google.firebase.remoteconfig.r;

import e.c.c.CodedInputStream;
import e.c.c.ExtensionRegistryLite;
import e.c.c.GeneratedMessageLite;
import e.c.c.InvalidProtocolBufferException;
import e.c.c.Parser;

import java.io.IOException;

public final class l extends GeneratedMessageLite<l, l.a_2>
    implements m {
  private static final l h;
  private static volatile Parser<l> i;
  private int d;
  private int e_4;
  private long f;
  private String g = "";

  private l() { }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case GET_DEFAULT_INSTANCE:
        return h;
        
      case NEW_MUTABLE_INSTANCE:
        return new l();
        
      case NEW_BUILDER:
        return new a_2();
        
      case IS_INITIALIZED:
        return h;
        
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        l other = (l) arg1;
        e_4 = visitor.visitInt(j(), e_4, other.j(), other.e_4);
        f = visitor.visitLong(h(), f, other.h(), other.f);
        g = visitor.visitString(i(), g, other.i(), other.g);

        if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
          d |= other.d;
        }
        return this;
        
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.q();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8:
                d |= 1;
                e_4 = input.g();
                break;
              case 17:
                d |= 2;
                f = input.f();
                break;
              case 26:
                String value = input.o();
                d |= 4;
                g = value;
                break;
              default:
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
          synchronized (l.class) {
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

  public static final class a_2 extends GeneratedMessageLite.Builder<l, a_2>
      implements m {
    private a_2() {
      super(l.h);
    }
  }

  public boolean h() {
    return (d & 2) == 2;
  }

  public boolean i() {
    return (d & 4) == 4;
  }

  public boolean j() {
    return (d & 1) == 1;
  }

  
  public static Parser<l> l() {
    return h.c();
  }

  static {
    h = new l();
    h.e();
  }
}
