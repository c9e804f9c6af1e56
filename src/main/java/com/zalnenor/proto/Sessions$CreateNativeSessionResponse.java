package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class Sessions$CreateNativeSessionResponse extends GeneratedMessageLite<Sessions$CreateNativeSessionResponse, Sessions$CreateNativeSessionResponse.CreateNativeSessionResponseBuilder> implements MessageLiteOrBuilder {
    private static final Sessions$CreateNativeSessionResponse DEFAULT_INSTANCE;
    private static volatile Parser<Sessions$CreateNativeSessionResponse> PARSER;
    private Models$NativeSession session_;

    private Sessions$CreateNativeSessionResponse() {
    }

    static {
        Sessions$CreateNativeSessionResponse defaultInstance = new Sessions$CreateNativeSessionResponse();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Sessions$CreateNativeSessionResponse.class, defaultInstance);
    }



    public Models$NativeSession getSession() {
        return this.session_ == null ? Models$NativeSession.getDefaultInstance() : this.session_;
    }

    public boolean hasSession() {
        return this.session_ != null;
    }

    private void setSession(Models$NativeSession v) {
        v.getClass();
        this.session_ = v;
    }

    public static Sessions$CreateNativeSessionResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Sessions$CreateNativeSessionResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static CreateNativeSessionResponseBuilder newBuilder() {
        return (CreateNativeSessionResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CreateNativeSessionResponseBuilder newBuilder(Sessions$CreateNativeSessionResponse prototype) {
        return (CreateNativeSessionResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class CreateNativeSessionResponseBuilder extends GeneratedMessageLite.Builder<Sessions$CreateNativeSessionResponse, CreateNativeSessionResponseBuilder> implements MessageLiteOrBuilder {
        public CreateNativeSessionResponseBuilder() {
            super(Sessions$CreateNativeSessionResponse.DEFAULT_INSTANCE);
        }

        public final CreateNativeSessionResponseBuilder setSession(Models$NativeSession value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionResponse) this.instance).setSession(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Sessions$CreateNativeSessionResponse();
            case NEW_BUILDER:
                return new CreateNativeSessionResponseBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0009", new Object[]{"session_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Sessions$CreateNativeSessionResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Sessions$CreateNativeSessionResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
