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

public final class Events$CreateNativeEventRequest extends GeneratedMessageLite<Events$CreateNativeEventRequest, Events$CreateNativeEventRequest.CreateNativeEventRequestBuilder> implements MessageLiteOrBuilder {
    private static final Events$CreateNativeEventRequest DEFAULT_INSTANCE;
    public static final int EVENT_FIELD_NUMBER = 1;
    private static volatile Parser<Events$CreateNativeEventRequest> PARSER;
    private Models$NativeEvent event_;

    public static final class CreateNativeEventRequestBuilder extends GeneratedMessageLite.Builder<Events$CreateNativeEventRequest, CreateNativeEventRequestBuilder> implements MessageLiteOrBuilder {
        public CreateNativeEventRequestBuilder(int i) {
            this();
        }

        public final CreateNativeEventRequestBuilder setEvent(Models$NativeEvent models$NativeEvent) {
            copyOnWrite();
            ((Events$CreateNativeEventRequest) this.instance).setEvent(models$NativeEvent);
            return this;
        }

        public CreateNativeEventRequestBuilder() {
            super(Events$CreateNativeEventRequest.DEFAULT_INSTANCE);
        }
    }

    private Events$CreateNativeEventRequest() {
    }

    static {
        Events$CreateNativeEventRequest events$CreateNativeEventRequest = new Events$CreateNativeEventRequest();
        DEFAULT_INSTANCE = events$CreateNativeEventRequest;
        GeneratedMessageLite.registerDefaultInstance(Events$CreateNativeEventRequest.class, events$CreateNativeEventRequest);
    }

    private void clearEvent() {
        this.event_ = null;
    }

    public static Events$CreateNativeEventRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeEvent(Models$NativeEvent models$NativeEvent) {
        models$NativeEvent.getClass();
        Models$NativeEvent models$NativeEvent2 = this.event_;
        if (models$NativeEvent2 != null && models$NativeEvent2 != Models$NativeEvent.getDefaultInstance()) {
            this.event_ = Models$NativeEvent.newBuilder(this.event_).mergeFrom(models$NativeEvent).buildPartial();
        } else {
            this.event_ = models$NativeEvent;
        }
    }

    public static CreateNativeEventRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Events$CreateNativeEventRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Events$CreateNativeEventRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setEvent(Models$NativeEvent models$NativeEvent) {
        models$NativeEvent.getClass();
        this.event_ = models$NativeEvent;
    }

    public Models$NativeEvent getEvent() {
        Models$NativeEvent models$NativeEvent = this.event_;
        return models$NativeEvent == null ? Models$NativeEvent.getDefaultInstance() : models$NativeEvent;
    }

    public boolean hasEvent() {
        return this.event_ != null;
    }

    public static CreateNativeEventRequestBuilder newBuilder(Events$CreateNativeEventRequest events$CreateNativeEventRequest) {
        return DEFAULT_INSTANCE.createBuilder(events$CreateNativeEventRequest);
    }

    public static Events$CreateNativeEventRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    private void setEvent(Models$NativeEvent.NativeEventBuilder nativeEventBuilder) {
        this.event_ = nativeEventBuilder.build();
    }

    public static Events$CreateNativeEventRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Events$CreateNativeEventRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Events$CreateNativeEventRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Events$CreateNativeEventRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Events$CreateNativeEventRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Events$CreateNativeEventRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Events$CreateNativeEventRequest();
            case NEW_BUILDER:
                return new CreateNativeEventRequestBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"event_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Events$CreateNativeEventRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Events$CreateNativeEventRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
