package com.zalnenor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.util.List;

public final class Tags$GetNativeTagResponse extends GeneratedMessageLite<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse.GetNativeTagResponseBuilder> implements MessageLiteOrBuilder {
    private static final Tags$GetNativeTagResponse DEFAULT_INSTANCE;
    private static volatile Parser<Tags$GetNativeTagResponse> PARSER;
    private Models$Tag tag_;
    private boolean reportingShouldSample_ = false;
    private Internal.ProtobufList<String> groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    private String vpaidBridgeUrl_ = "";

    private Tags$GetNativeTagResponse() {
    }

    static {
        Tags$GetNativeTagResponse defaultInstance = new Tags$GetNativeTagResponse();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Tags$GetNativeTagResponse.class, defaultInstance);
    }



    public Models$Tag getTag() {
        return this.tag_ == null ? Models$Tag.getDefaultInstance() : this.tag_;
    }

    public boolean hasTag() {
        return this.tag_ != null;
    }

    public boolean getReportingShouldSample() {
        return this.reportingShouldSample_;
    }

    public List<String> getGroupPlacementIdsList() {
        return this.groupPlacementIds_;
    }

    public String getVpaidBridgeUrl() {
        return this.vpaidBridgeUrl_;
    }

    private void setTag(Models$Tag v) {
        v.getClass();
        this.tag_ = v;
    }

    private void setReportingShouldSample(boolean v) {
        this.reportingShouldSample_ = v;
    }

    private void addAllGroupPlacementIds(Iterable<String> v) {
        if (!this.groupPlacementIds_.isModifiable()) {
            this.groupPlacementIds_ = GeneratedMessageLite.mutableCopy(this.groupPlacementIds_);
        }
        AbstractMessageLite.addAll(v, this.groupPlacementIds_);
    }

    private void clearGroupPlacementIds() {
        this.groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void setVpaidBridgeUrl(String v) {
        v.getClass();
        this.vpaidBridgeUrl_ = v;
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Tags$GetNativeTagResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Tags$GetNativeTagResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static GetNativeTagResponseBuilder newBuilder() {
        return (GetNativeTagResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GetNativeTagResponseBuilder newBuilder(Tags$GetNativeTagResponse prototype) {
        return (GetNativeTagResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class GetNativeTagResponseBuilder extends GeneratedMessageLite.Builder<Tags$GetNativeTagResponse, GetNativeTagResponseBuilder> implements MessageLiteOrBuilder {
        public GetNativeTagResponseBuilder() {
            super(Tags$GetNativeTagResponse.DEFAULT_INSTANCE);
        }

        public final GetNativeTagResponseBuilder setTag(Models$Tag value) {
            copyOnWrite();
            ((Tags$GetNativeTagResponse) this.instance).setTag(value);
            return this;
        }

        public final GetNativeTagResponseBuilder setReportingShouldSample(boolean value) {
            copyOnWrite();
            ((Tags$GetNativeTagResponse) this.instance).setReportingShouldSample(value);
            return this;
        }

        public final GetNativeTagResponseBuilder addAllGroupPlacementIds(Iterable<String> value) {
            copyOnWrite();
            ((Tags$GetNativeTagResponse) this.instance).addAllGroupPlacementIds(value);
            return this;
        }

        public final GetNativeTagResponseBuilder setVpaidBridgeUrl(String value) {
            copyOnWrite();
            ((Tags$GetNativeTagResponse) this.instance).setVpaidBridgeUrl(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetNativeTagResponse();
            case NEW_BUILDER:
                return new GetNativeTagResponseBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u0009\u0002\u0007\u0003\u021a\u0004\u0208", new Object[]{"tag_", "reportingShouldSample_", "groupPlacementIds_", "vpaidBridgeUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetNativeTagResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetNativeTagResponse.class) {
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
