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

public final class Auth$AuthorizationHeader extends GeneratedMessageLite<Auth$AuthorizationHeader, Auth$AuthorizationHeader.AuthorizationHeaderBuilder> implements MessageLiteOrBuilder {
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

  public static final int SIGNATURE_FIELD_NUMBER = 2;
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

  public static final int PUBLISHER_ID_FIELD_NUMBER = 3;
  private String publisherId_ = "";
  public String getPublisherId() {
    return publisherId_;
  }
  public ByteString getPublisherIdBytes() {
    return ByteString.copyFromUtf8(publisherId_);
  }
  private void setPublisherId(String str) {
    str.getClass();
    this.publisherId_ = str;
  }
  private void clearPublisherId() {
    this.publisherId_ = getDefaultInstance().getPublisherId();
  }
  private void setPublisherIdBytes(ByteString bs) {
    bs.getClass();
    checkByteStringIsUtf8(bs);
    this.publisherId_ = bs.toStringUtf8();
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

  public static Auth$AuthorizationHeader parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$AuthorizationHeader parseFrom(
      ByteBuffer data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$AuthorizationHeader parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$AuthorizationHeader parseFrom(
      ByteString data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$AuthorizationHeader parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$AuthorizationHeader parseFrom(
      byte[] data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$AuthorizationHeader parseFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$AuthorizationHeader parseFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$AuthorizationHeader parseDelimitedFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$AuthorizationHeader parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$AuthorizationHeader parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$AuthorizationHeader parseFrom(
      CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static AuthorizationHeaderBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static AuthorizationHeaderBuilder newBuilder(Auth$AuthorizationHeader prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class AuthorizationHeaderBuilder extends
      GeneratedMessageLite.Builder<Auth$AuthorizationHeader, AuthorizationHeaderBuilder>
      implements MessageLiteOrBuilder {
    public AuthorizationHeaderBuilder() {
      super(DEFAULT_INSTANCE);
    }

    public final AuthorizationHeaderBuilder setNonce(ByteString value) {
      copyOnWrite();
      instance.setNonce(value);
      return this;
    }

    public final AuthorizationHeaderBuilder setSignature(ByteString value) {
      copyOnWrite();
      instance.setSignature(value);
      return this;
    }

    public final AuthorizationHeaderBuilder setPublisherId(
        String value) {
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }

    public final AuthorizationHeaderBuilder setTimestamp(long value) {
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
        return new Auth$AuthorizationHeader();
      }
      case NEW_BUILDER: {
        return new AuthorizationHeaderBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "nonce_",
            "signature_",
            "publisherId_",
            "timestamp_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n"
              + "\u0002\n\u0003\u0208\u0004\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Auth$AuthorizationHeader> parser = PARSER;
        if (parser == null) {
          synchronized (Auth$AuthorizationHeader.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Auth$AuthorizationHeader>(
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


  private static final Auth$AuthorizationHeader DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Auth$AuthorizationHeader();
    GeneratedMessageLite.registerDefaultInstance(Auth$AuthorizationHeader.class, DEFAULT_INSTANCE);
  }

  private Auth$AuthorizationHeader() {}

  public static Auth$AuthorizationHeader getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Auth$AuthorizationHeader> PARSER;

  public static com.google.protobuf.Parser<Auth$AuthorizationHeader> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
