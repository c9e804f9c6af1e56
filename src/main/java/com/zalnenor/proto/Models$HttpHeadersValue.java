package com.zalnenor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Models$HttpHeadersValue extends GeneratedMessageLite<Models$HttpHeadersValue, Models$HttpHeadersValue.HttpHeadersValueBuilder> implements MessageLiteOrBuilder {
    private static final Models$HttpHeadersValue DEFAULT_INSTANCE;
    private static volatile Parser<Models$HttpHeadersValue> PARSER;
    public static final int VALUES_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> values_ = GeneratedMessageLite.emptyProtobufList();

    private Models$HttpHeadersValue() {
    }

    static {
        Models$HttpHeadersValue defaultInstance = new Models$HttpHeadersValue();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Models$HttpHeadersValue.class, defaultInstance);
    }

    private void ensureValuesIsMutable() {
        if (!this.values_.isModifiable()) {
            this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
        }
    }

    private void setValues(int index, String value) {
        value.getClass();
        ensureValuesIsMutable();
        this.values_.set(index, value);
    }

    private void addValues(String value) {
        value.getClass();
        ensureValuesIsMutable();
        this.values_.add(value);
    }

    private void addAllValues(Iterable<String> values) {
        ensureValuesIsMutable();
        AbstractMessageLite.addAll(values, this.values_);
    }

    private void clearValues() {
        this.values_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addValuesBytes(ByteString value) {
        value.getClass();
        checkByteStringIsUtf8(value);
        ensureValuesIsMutable();
        this.values_.add(value.toStringUtf8());
    }

    public List<String> getValuesList() {
        return this.values_;
    }

    public int getValuesCount() {
        return this.values_.size();
    }

    public String getValues(int index) {
        return this.values_.get(index);
    }

    public ByteString getValuesBytes(int index) {
        return ByteString.copyFromUtf8(this.values_.get(index));
    }

    public static Models$HttpHeadersValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$HttpHeadersValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$HttpHeadersValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$HttpHeadersValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$HttpHeadersValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$HttpHeadersValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$HttpHeadersValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$HttpHeadersValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$HttpHeadersValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$HttpHeadersValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$HttpHeadersValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$HttpHeadersValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$HttpHeadersValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Models$HttpHeadersValue> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static HttpHeadersValueBuilder newBuilder() {
        return (HttpHeadersValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HttpHeadersValueBuilder newBuilder(Models$HttpHeadersValue prototype) {
        return (HttpHeadersValueBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class HttpHeadersValueBuilder extends GeneratedMessageLite.Builder<Models$HttpHeadersValue, HttpHeadersValueBuilder> implements MessageLiteOrBuilder {
        public HttpHeadersValueBuilder(int i) {
            this();
        }

        public HttpHeadersValueBuilder() {
            super(Models$HttpHeadersValue.DEFAULT_INSTANCE);
        }

        public final void addAllValues(Iterable values) {
            copyOnWrite();
            ((Models$HttpHeadersValue) this.instance).addAllValues(values);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$HttpHeadersValue();
            case NEW_BUILDER:
                return new HttpHeadersValueBuilder(0);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a", new Object[]{"values_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Models$HttpHeadersValue.class) {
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
