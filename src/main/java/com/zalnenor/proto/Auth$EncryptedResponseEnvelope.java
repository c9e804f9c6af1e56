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

public final class Auth$EncryptedResponseEnvelope extends GeneratedMessageLite<Auth$EncryptedResponseEnvelope, Auth$EncryptedResponseEnvelope.EncryptedResponseEnvelopeBuilder> implements MessageLiteOrBuilder {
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

  public static final int SIGNATURE_FIELD_NUMBER = 3;
  private ByteString signature_ = ByteString.EMPTY;
  public ByteString getSignature() {
    return signature_;
  }
  private void setSignature(ByteString bs) {
    bs.getClass();
    this.signature_ = bs;
  }
  private void clearSignature() {
    this.signature_ = getDefaultInstance().getSignature();
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 4;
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

  public static Auth$EncryptedResponseEnvelope parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      ByteBuffer data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      ByteString data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      byte[] data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$EncryptedResponseEnvelope parseDelimitedFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$EncryptedResponseEnvelope parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$EncryptedResponseEnvelope parseFrom(
      CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static EncryptedResponseEnvelopeBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static EncryptedResponseEnvelopeBuilder newBuilder(Auth$EncryptedResponseEnvelope prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class EncryptedResponseEnvelopeBuilder extends
      GeneratedMessageLite.Builder<Auth$EncryptedResponseEnvelope, EncryptedResponseEnvelopeBuilder>
      implements MessageLiteOrBuilder {
    public EncryptedResponseEnvelopeBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Auth$EncryptedResponseEnvelope();
      }
      case NEW_BUILDER: {
        return new EncryptedResponseEnvelopeBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "nonce_",
            "payload_",
            "signature_",
            "timestamp_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n"
              + "\u0002\n\u0003\n\u0004\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Auth$EncryptedResponseEnvelope> parser = PARSER;
        if (parser == null) {
          synchronized (Auth$EncryptedResponseEnvelope.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Auth$EncryptedResponseEnvelope>(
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


  private static final Auth$EncryptedResponseEnvelope DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Auth$EncryptedResponseEnvelope();
    GeneratedMessageLite.registerDefaultInstance(Auth$EncryptedResponseEnvelope.class, DEFAULT_INSTANCE);
  }

  private Auth$EncryptedResponseEnvelope() {}

  public static Auth$EncryptedResponseEnvelope getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Auth$EncryptedResponseEnvelope> PARSER;

  public static com.google.protobuf.Parser<Auth$EncryptedResponseEnvelope> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
