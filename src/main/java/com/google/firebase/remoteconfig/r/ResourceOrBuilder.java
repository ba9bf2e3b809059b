/*
 * Marker type shared by Resource and its Builder; it declares no members.
 */
package com.google.firebase.remoteconfig.r;

public interface ResourceOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
