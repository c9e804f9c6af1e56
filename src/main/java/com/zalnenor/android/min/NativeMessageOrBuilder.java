/*
 * Empty marker that extends protobuf's MessageLiteOrBuilder without adding members.
 */
package com.zalnenor.android.min;

import com.google.protobuf.MessageLiteOrBuilder;

public interface NativeMessageOrBuilder extends MessageLiteOrBuilder
{
}
