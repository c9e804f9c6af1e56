package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class Tags$GetNativeTagRequest extends GeneratedMessageLite<Tags$GetNativeTagRequest, Tags$GetNativeTagRequest.GetNativeTagRequestBuilder> implements MessageLiteOrBuilder {
    private static final Tags$GetNativeTagRequest DEFAULT_INSTANCE;
    private static volatile Parser<Tags$GetNativeTagRequest> PARSER;
    private String sessionId_ = "";
    private String placementId_ = "";
    private int adType_ = 0;
    private String contentUrl_ = "";
    private MapFieldLite<String, String> macros_ = MapFieldLite.emptyMapField();

    private Tags$GetNativeTagRequest() {
    }

    static {
        Tags$GetNativeTagRequest defaultInstance = new Tags$GetNativeTagRequest();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Tags$GetNativeTagRequest.class, defaultInstance);
    }

    private static final class MacrosDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    public String getSessionId() {
        return this.sessionId_;
    }

    public String getPlacementId() {
        return this.placementId_;
    }

    public int getAdType() {
        return this.adType_;
    }

    public String getContentUrl() {
        return this.contentUrl_;
    }

    public Map<String, String> getMacrosMap() {
        return Collections.unmodifiableMap(this.macros_);
    }

    private void setSessionId(String v) {
        v.getClass();
        this.sessionId_ = v;
    }

    private void setPlacementId(String v) {
        v.getClass();
        this.placementId_ = v;
    }

    private void setAdType(int v) {
        this.adType_ = v;
    }

    private void setContentUrl(String v) {
        v.getClass();
        this.contentUrl_ = v;
    }

    private void setMacros(Map<String, String> v) {
        this.macros_ = MapFieldLite.emptyMapField();
        this.macros_ = this.macros_.mutableCopy();
        this.macros_.putAll(v);
    }

    private void clearMacros() {
        this.macros_ = MapFieldLite.emptyMapField();
    }

    public static Tags$GetNativeTagRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Tags$GetNativeTagRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Tags$GetNativeTagRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Tags$GetNativeTagRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static GetNativeTagRequestBuilder newBuilder() {
        return (GetNativeTagRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GetNativeTagRequestBuilder newBuilder(Tags$GetNativeTagRequest prototype) {
        return (GetNativeTagRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class GetNativeTagRequestBuilder extends GeneratedMessageLite.Builder<Tags$GetNativeTagRequest, GetNativeTagRequestBuilder> implements MessageLiteOrBuilder {
        public GetNativeTagRequestBuilder() {
            super(Tags$GetNativeTagRequest.DEFAULT_INSTANCE);
        }

        public final GetNativeTagRequestBuilder setSessionId(String value) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setSessionId(value);
            return this;
        }

        public final GetNativeTagRequestBuilder setPlacementId(String value) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPlacementId(value);
            return this;
        }

        public final GetNativeTagRequestBuilder setAdType(int value) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setAdType(value);
            return this;
        }

        public final GetNativeTagRequestBuilder setContentUrl(String value) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setContentUrl(value);
            return this;
        }

        public final GetNativeTagRequestBuilder setMacros(Map<String, String> value) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setMacros(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetNativeTagRequest();
            case NEW_BUILDER:
                return new GetNativeTagRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0208\u0005\u0032", new Object[]{"sessionId_", "placementId_", "adType_", "contentUrl_", "macros_", MacrosDefaultEntryHolder.defaultEntry});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetNativeTagRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetNativeTagRequest.class) {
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
