package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;

/** A tag: its id, its behaviour config and the URL of the VAST document it names. */
public final class Models$Tag extends GeneratedMessageLite<Models$Tag, Models$Tag.TagBuilder> implements MessageLiteOrBuilder {
    private static final Models$Tag DEFAULT_INSTANCE;
    private static volatile Parser<Models$Tag> PARSER;
    private String id_ = "";
    private Models$TagConfig config_;
    private int resumeTimeout_ = 0;
    private boolean verificationRequired_ = false;
    private int vpaidTimeout_ = 0;
    private String vastUrl_ = "";

    private Models$Tag() {
    }

    static {
        Models$Tag defaultInstance = new Models$Tag();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Models$Tag.class, defaultInstance);
    }



    public String getId() {
        return this.id_;
    }

    public Models$TagConfig getConfig() {
        return this.config_ == null ? Models$TagConfig.getDefaultInstance() : this.config_;
    }

    public boolean hasConfig() {
        return this.config_ != null;
    }

    public int getResumeTimeout() {
        return this.resumeTimeout_;
    }

    public boolean getVerificationRequired() {
        return this.verificationRequired_;
    }

    public int getVpaidTimeout() {
        return this.vpaidTimeout_;
    }

    public String getVastUrl() {
        return this.vastUrl_;
    }

    private void setId(String v) {
        v.getClass();
        this.id_ = v;
    }

    private void setConfig(Models$TagConfig v) {
        v.getClass();
        this.config_ = v;
    }

    private void setResumeTimeout(int v) {
        this.resumeTimeout_ = v;
    }

    private void setVerificationRequired(boolean v) {
        this.verificationRequired_ = v;
    }

    private void setVpaidTimeout(int v) {
        this.vpaidTimeout_ = v;
    }

    private void setVastUrl(String v) {
        v.getClass();
        this.vastUrl_ = v;
    }

    public static Models$Tag parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$Tag parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$Tag getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Models$Tag> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static TagBuilder newBuilder() {
        return (TagBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TagBuilder newBuilder(Models$Tag prototype) {
        return (TagBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class TagBuilder extends GeneratedMessageLite.Builder<Models$Tag, TagBuilder> implements MessageLiteOrBuilder {
        public TagBuilder() {
            super(Models$Tag.DEFAULT_INSTANCE);
        }

        public final TagBuilder setId(String value) {
            copyOnWrite();
            ((Models$Tag) this.instance).setId(value);
            return this;
        }

        public final TagBuilder setConfig(Models$TagConfig value) {
            copyOnWrite();
            ((Models$Tag) this.instance).setConfig(value);
            return this;
        }

        public final TagBuilder setResumeTimeout(int value) {
            copyOnWrite();
            ((Models$Tag) this.instance).setResumeTimeout(value);
            return this;
        }

        public final TagBuilder setVerificationRequired(boolean value) {
            copyOnWrite();
            ((Models$Tag) this.instance).setVerificationRequired(value);
            return this;
        }

        public final TagBuilder setVpaidTimeout(int value) {
            copyOnWrite();
            ((Models$Tag) this.instance).setVpaidTimeout(value);
            return this;
        }

        public final TagBuilder setVastUrl(String value) {
            copyOnWrite();
            ((Models$Tag) this.instance).setVastUrl(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$Tag();
            case NEW_BUILDER:
                return new TagBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0009\u0003\u0004\u0004\u0007\u0005\u0004\u0006\u0208", new Object[]{"id_", "config_", "resumeTimeout_", "verificationRequired_", "vpaidTimeout_", "vastUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$Tag> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$Tag.class) {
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
