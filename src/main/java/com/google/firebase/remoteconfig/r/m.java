package com.google.firebase.remoteconfig.r;

public interface m extends com.google.protobuf.MessageLiteOrBuilder {
}
