package com.zalnenor.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Auth$EncryptedRequestEnvelope extends GeneratedMessageLite<Auth$EncryptedRequestEnvelope, Auth$EncryptedRequestEnvelope.EncryptedRequestEnvelopeBuilder> implements MessageLiteOrBuilder {
  public static final int NONCE_FIELD_NUMBER = 1;
  private ByteString nonce_ = ByteString.EMPTY;
  public ByteString getNonce() {
    return nonce_;
  }
  private void setNonce(ByteString bs) {
    bs.getClass();
    this.nonce_ = bs;
  }
  private void clearNonce() {
    this.nonce_ = getDefaultInstance().getNonce();
  }

  public static final int PAYLOAD_FIELD_NUMBER = 2;
  private ByteString payload_ = ByteString.EMPTY;
  public ByteString getPayload() {
    return payload_;
  }
  private void setPayload(ByteString bs) {
    bs.getClass();
    this.payload_ = bs;
  }
  private void clearPayload() {
    this.payload_ = getDefaultInstance().getPayload();
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 3;
  private long timestamp_;
  public long getTimestamp() {
    return timestamp_;
  }
  private void setTimestamp(long value) {
    this.timestamp_ = value;
  }
  private void clearTimestamp() {
    this.timestamp_ = 0L;
  }

  public static Auth$EncryptedRequestEnvelope parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      ByteBuffer data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      ByteString data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      byte[] data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$EncryptedRequestEnvelope parseDelimitedFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$EncryptedRequestEnvelope parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$EncryptedRequestEnvelope parseFrom(
      CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static EncryptedRequestEnvelopeBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static EncryptedRequestEnvelopeBuilder newBuilder(Auth$EncryptedRequestEnvelope prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class EncryptedRequestEnvelopeBuilder extends
      GeneratedMessageLite.Builder<Auth$EncryptedRequestEnvelope, EncryptedRequestEnvelopeBuilder>
      implements MessageLiteOrBuilder {
    public EncryptedRequestEnvelopeBuilder() {
      super(DEFAULT_INSTANCE);
    }

    public final EncryptedRequestEnvelopeBuilder setNonce(ByteString value) {
      copyOnWrite();
      instance.setNonce(value);
      return this;
    }

    public final EncryptedRequestEnvelopeBuilder setPayload(ByteString value) {
      copyOnWrite();
      instance.setPayload(value);
      return this;
    }

    public final EncryptedRequestEnvelopeBuilder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Auth$EncryptedRequestEnvelope();
      }
      case NEW_BUILDER: {
        return new EncryptedRequestEnvelopeBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "nonce_",
            "payload_",
            "timestamp_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\n"
              + "\u0002\n\u0003\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Auth$EncryptedRequestEnvelope> parser = PARSER;
        if (parser == null) {
          synchronized (Auth$EncryptedRequestEnvelope.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Auth$EncryptedRequestEnvelope>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Auth$EncryptedRequestEnvelope DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Auth$EncryptedRequestEnvelope();
    GeneratedMessageLite.registerDefaultInstance(Auth$EncryptedRequestEnvelope.class, DEFAULT_INSTANCE);
  }

  private Auth$EncryptedRequestEnvelope() {}

  public static Auth$EncryptedRequestEnvelope getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Auth$EncryptedRequestEnvelope> PARSER;

  public static com.google.protobuf.Parser<Auth$EncryptedRequestEnvelope> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
