package com.zalnenor.android.min;

import com.google.protobuf.MessageLiteOrBuilder;

/** Marker of the ErrorCause message and its builder. */
public interface ErrorCauseOrBuilder extends MessageLiteOrBuilder {
}
