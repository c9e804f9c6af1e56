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

public final class Events$CreateWebEventRequest extends GeneratedMessageLite<Events$CreateWebEventRequest, Events$CreateWebEventRequest.CreateWebEventRequestBuilder> implements MessageLiteOrBuilder {
    private static final Events$CreateWebEventRequest DEFAULT_INSTANCE;
    public static final int EVENT_FIELD_NUMBER = 1;
    private static volatile Parser<Events$CreateWebEventRequest> PARSER;
    private Models$WebEvent event_;

    public static final class CreateWebEventRequestBuilder extends GeneratedMessageLite.Builder<Events$CreateWebEventRequest, CreateWebEventRequestBuilder> implements MessageLiteOrBuilder {
        public CreateWebEventRequestBuilder(int i) {
            this();
        }

        public CreateWebEventRequestBuilder() {
            super(Events$CreateWebEventRequest.DEFAULT_INSTANCE);
        }
    }

    private Events$CreateWebEventRequest() {
    }

    static {
        Events$CreateWebEventRequest events$CreateWebEventRequest = new Events$CreateWebEventRequest();
        DEFAULT_INSTANCE = events$CreateWebEventRequest;
        GeneratedMessageLite.registerDefaultInstance(Events$CreateWebEventRequest.class, events$CreateWebEventRequest);
    }

    private void clearEvent() {
        this.event_ = null;
    }

    public static Events$CreateWebEventRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeEvent(Models$WebEvent models$WebEvent) {
        models$WebEvent.getClass();
        Models$WebEvent models$WebEvent2 = this.event_;
        if (models$WebEvent2 != null && models$WebEvent2 != Models$WebEvent.getDefaultInstance()) {
            this.event_ = Models$WebEvent.newBuilder(this.event_).mergeFrom(models$WebEvent).buildPartial();
        } else {
            this.event_ = models$WebEvent;
        }
    }

    public static CreateWebEventRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Events$CreateWebEventRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Events$CreateWebEventRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Events$CreateWebEventRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setEvent(Models$WebEvent models$WebEvent) {
        models$WebEvent.getClass();
        this.event_ = models$WebEvent;
    }

    public Models$WebEvent getEvent() {
        Models$WebEvent models$WebEvent = this.event_;
        return models$WebEvent == null ? Models$WebEvent.getDefaultInstance() : models$WebEvent;
    }

    public boolean hasEvent() {
        return this.event_ != null;
    }

    public static CreateWebEventRequestBuilder newBuilder(Events$CreateWebEventRequest events$CreateWebEventRequest) {
        return DEFAULT_INSTANCE.createBuilder(events$CreateWebEventRequest);
    }

    public static Events$CreateWebEventRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Events$CreateWebEventRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Events$CreateWebEventRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Events$CreateWebEventRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    private void setEvent(Models$WebEvent.WebEventBuilder webEventBuilder) {
        this.event_ = webEventBuilder.build();
    }

    public static Events$CreateWebEventRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Events$CreateWebEventRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Events$CreateWebEventRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Events$CreateWebEventRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Events$CreateWebEventRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Events$CreateWebEventRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Events$CreateWebEventRequest();
            case NEW_BUILDER:
                return new CreateWebEventRequestBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"event_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Events$CreateWebEventRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Events$CreateWebEventRequest.class) {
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
