/*
 * A generated lite message's read interface that adds nothing beyond MessageLiteOrBuilder.
 */
package app.proto;

public interface VideoInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
