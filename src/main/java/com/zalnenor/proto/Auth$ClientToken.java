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

public final class Auth$ClientToken extends GeneratedMessageLite<Auth$ClientToken, Auth$ClientToken.ClientTokenBuilder> implements MessageLiteOrBuilder {
  public static final int CLIENT_SECRET_FIELD_NUMBER = 1;
  private String clientSecret_ = "";
  public String getClientSecret() {
    return clientSecret_;
  }
  public ByteString getClientSecretBytes() {
    return ByteString.copyFromUtf8(clientSecret_);
  }
  private void setClientSecret(String str) {
    str.getClass();
    this.clientSecret_ = str;
  }
  private void clearClientSecret() {
    this.clientSecret_ = getDefaultInstance().getClientSecret();
  }
  private void setClientSecretBytes(ByteString bs) {
    bs.getClass();
    checkByteStringIsUtf8(bs);
    this.clientSecret_ = bs.toStringUtf8();
  }

  public static final int PUBLISHER_ID_FIELD_NUMBER = 2;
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

  public static Auth$ClientToken parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$ClientToken parseFrom(
      ByteBuffer data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$ClientToken parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$ClientToken parseFrom(
      ByteString data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$ClientToken parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Auth$ClientToken parseFrom(
      byte[] data, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  public static Auth$ClientToken parseFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$ClientToken parseFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$ClientToken parseDelimitedFrom(
      InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$ClientToken parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
  }
  public static Auth$ClientToken parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Auth$ClientToken parseFrom(
      CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static ClientTokenBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static ClientTokenBuilder newBuilder(Auth$ClientToken prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class ClientTokenBuilder extends
      GeneratedMessageLite.Builder<Auth$ClientToken, ClientTokenBuilder>
      implements MessageLiteOrBuilder {
    public ClientTokenBuilder() {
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
        return new Auth$ClientToken();
      }
      case NEW_BUILDER: {
        return new ClientTokenBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "clientSecret_",
            "publisherId_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208"
              + "\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Auth$ClientToken> parser = PARSER;
        if (parser == null) {
          synchronized (Auth$ClientToken.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Auth$ClientToken>(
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


  private static final Auth$ClientToken DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Auth$ClientToken();
    GeneratedMessageLite.registerDefaultInstance(Auth$ClientToken.class, DEFAULT_INSTANCE);
  }

  private Auth$ClientToken() {}

  public static Auth$ClientToken getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Auth$ClientToken> PARSER;

  public static com.google.protobuf.Parser<Auth$ClientToken> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
