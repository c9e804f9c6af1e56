package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class Models$WebEvent extends GeneratedMessageLite<Models$WebEvent, Models$WebEvent.WebEventBuilder> implements MessageLiteOrBuilder {
    private static final Models$WebEvent DEFAULT_INSTANCE;
    private static volatile Parser<Models$WebEvent> PARSER;
    private String sessionId_ = "";
    private String type_ = "";
    private String url_ = "";
    private String payload_ = "";

    private Models$WebEvent() {
    }

    static {
        Models$WebEvent defaultInstance = new Models$WebEvent();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Models$WebEvent.class, defaultInstance);
    }



    public String getSessionId() {
        return this.sessionId_;
    }

    public String getType() {
        return this.type_;
    }

    public String getUrl() {
        return this.url_;
    }

    public String getPayload() {
        return this.payload_;
    }

    private void setSessionId(String v) {
        v.getClass();
        this.sessionId_ = v;
    }

    private void setType(String v) {
        v.getClass();
        this.type_ = v;
    }

    private void setUrl(String v) {
        v.getClass();
        this.url_ = v;
    }

    private void setPayload(String v) {
        v.getClass();
        this.payload_ = v;
    }

    public static Models$WebEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$WebEvent parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$WebEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Models$WebEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static WebEventBuilder newBuilder() {
        return (WebEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static WebEventBuilder newBuilder(Models$WebEvent prototype) {
        return (WebEventBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class WebEventBuilder extends GeneratedMessageLite.Builder<Models$WebEvent, WebEventBuilder> implements MessageLiteOrBuilder {
        public WebEventBuilder() {
            super(Models$WebEvent.DEFAULT_INSTANCE);
        }

        public final WebEventBuilder setSessionId(String value) {
            copyOnWrite();
            ((Models$WebEvent) this.instance).setSessionId(value);
            return this;
        }

        public final WebEventBuilder setType(String value) {
            copyOnWrite();
            ((Models$WebEvent) this.instance).setType(value);
            return this;
        }

        public final WebEventBuilder setUrl(String value) {
            copyOnWrite();
            ((Models$WebEvent) this.instance).setUrl(value);
            return this;
        }

        public final WebEventBuilder setPayload(String value) {
            copyOnWrite();
            ((Models$WebEvent) this.instance).setPayload(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$WebEvent();
            case NEW_BUILDER:
                return new WebEventBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208", new Object[]{"sessionId_", "type_", "url_", "payload_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$WebEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$WebEvent.class) {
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
