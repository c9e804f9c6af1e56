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

public final class Models$NativeSession extends GeneratedMessageLite<Models$NativeSession, Models$NativeSession.NativeSessionBuilder> implements MessageLiteOrBuilder {
    public static final int APP_ID_FIELD_NUMBER = 2;
    private static final Models$NativeSession DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile Parser<Models$NativeSession> PARSER;
    public static final int TTL_FIELD_NUMBER = 3;
    private String appId_ = "";
    private String id_ = "";
    private int ttl_;

    private Models$NativeSession() {
    }

    static {
        Models$NativeSession defaultInstance = new Models$NativeSession();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Models$NativeSession.class, defaultInstance);
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void setId(String v) {
        v.getClass();
        this.id_ = v;
    }

    private void setIdBytes(ByteString v) {
        v.getClass();
        checkByteStringIsUtf8(v);
        this.id_ = v.toStringUtf8();
    }

    private void clearAppId() {
        this.appId_ = getDefaultInstance().getAppId();
    }

    private void setAppId(String v) {
        v.getClass();
        this.appId_ = v;
    }

    private void setAppIdBytes(ByteString v) {
        v.getClass();
        checkByteStringIsUtf8(v);
        this.appId_ = v.toStringUtf8();
    }

    private void clearTtl() {
        this.ttl_ = 0;
    }

    private void setTtl(int v) {
        this.ttl_ = v;
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    public String getAppId() {
        return this.appId_;
    }

    public ByteString getAppIdBytes() {
        return ByteString.copyFromUtf8(this.appId_);
    }

    public int getTtl() {
        return this.ttl_;
    }

    public static Models$NativeSession parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$NativeSession parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$NativeSession parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$NativeSession parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$NativeSession parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$NativeSession parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$NativeSession parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$NativeSession parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$NativeSession parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$NativeSession parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$NativeSession parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$NativeSession parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$NativeSession getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Models$NativeSession> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static NativeSessionBuilder newBuilder() {
        return (NativeSessionBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NativeSessionBuilder newBuilder(Models$NativeSession prototype) {
        return (NativeSessionBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class NativeSessionBuilder extends GeneratedMessageLite.Builder<Models$NativeSession, NativeSessionBuilder> implements MessageLiteOrBuilder {
        public NativeSessionBuilder(int i) {
            this();
        }

        public NativeSessionBuilder() {
            super(Models$NativeSession.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$NativeSession();
            case NEW_BUILDER:
                return new NativeSessionBuilder(0);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004", new Object[]{"id_", "appId_", "ttl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Models$NativeSession.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
