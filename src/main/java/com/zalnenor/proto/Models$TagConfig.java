package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.zalnenor.android.min.AudibilityMode;
import com.zalnenor.android.min.AudioMode;
import com.zalnenor.android.min.AudioResetMode;
import com.zalnenor.android.min.BackgroundMode;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class Models$TagConfig extends GeneratedMessageLite<Models$TagConfig, Models$TagConfig.TagConfigBuilder> implements MessageLiteOrBuilder {
    private static final Models$TagConfig DEFAULT_INSTANCE;
    private static volatile Parser<Models$TagConfig> PARSER;
    private float viewabilityAreaPercentage_ = 0f;
    private int backgroundMode_;
    private int audioResetMode_;
    private int audioMode_;
    private boolean autoplay_ = false;
    private int audibilityTrackingMode_;
    private boolean finalizeTracking_ = false;
    private MapFieldLite<String, String> headerOverrides_ = MapFieldLite.emptyMapField();

    private Models$TagConfig() {
    }

    static {
        Models$TagConfig defaultInstance = new Models$TagConfig();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Models$TagConfig.class, defaultInstance);
    }

    private static final class HeaderOverridesDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    public float getViewabilityAreaPercentage() {
        return this.viewabilityAreaPercentage_;
    }

    public BackgroundMode getBackgroundMode() {
        BackgroundMode result = BackgroundMode.forNumber(this.backgroundMode_);
        return result == null ? BackgroundMode.UNRECOGNIZED : result;
    }

    public int getBackgroundModeValue() {
        return this.backgroundMode_;
    }

    public AudioResetMode getAudioResetMode() {
        AudioResetMode result = AudioResetMode.forNumber(this.audioResetMode_);
        return result == null ? AudioResetMode.UNRECOGNIZED : result;
    }

    public int getAudioResetModeValue() {
        return this.audioResetMode_;
    }

    public AudioMode getAudioMode() {
        AudioMode result = AudioMode.forNumber(this.audioMode_);
        return result == null ? AudioMode.UNRECOGNIZED : result;
    }

    public int getAudioModeValue() {
        return this.audioMode_;
    }

    public boolean getAutoplay() {
        return this.autoplay_;
    }

    public AudibilityMode getAudibilityTrackingMode() {
        AudibilityMode result = AudibilityMode.forNumber(this.audibilityTrackingMode_);
        return result == null ? AudibilityMode.UNRECOGNIZED : result;
    }

    public int getAudibilityTrackingModeValue() {
        return this.audibilityTrackingMode_;
    }

    public boolean getFinalizeTracking() {
        return this.finalizeTracking_;
    }

    public Map<String, String> getHeaderOverridesMap() {
        return Collections.unmodifiableMap(this.headerOverrides_);
    }

    private void setViewabilityAreaPercentage(float v) {
        this.viewabilityAreaPercentage_ = v;
    }

    private void setBackgroundMode(BackgroundMode v) {
        this.backgroundMode_ = v.getNumber();
    }

    private void setAudioResetMode(AudioResetMode v) {
        this.audioResetMode_ = v.getNumber();
    }

    private void setAudioMode(AudioMode v) {
        this.audioMode_ = v.getNumber();
    }

    private void setAutoplay(boolean v) {
        this.autoplay_ = v;
    }

    private void setAudibilityTrackingMode(AudibilityMode v) {
        this.audibilityTrackingMode_ = v.getNumber();
    }

    private void setFinalizeTracking(boolean v) {
        this.finalizeTracking_ = v;
    }

    private void setHeaderOverrides(Map<String, String> v) {
        this.headerOverrides_ = MapFieldLite.emptyMapField();
        this.headerOverrides_ = this.headerOverrides_.mutableCopy();
        this.headerOverrides_.putAll(v);
    }

    private void clearHeaderOverrides() {
        this.headerOverrides_ = MapFieldLite.emptyMapField();
    }

    public static Models$TagConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TagConfig parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TagConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Models$TagConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static TagConfigBuilder newBuilder() {
        return (TagConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TagConfigBuilder newBuilder(Models$TagConfig prototype) {
        return (TagConfigBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class TagConfigBuilder extends GeneratedMessageLite.Builder<Models$TagConfig, TagConfigBuilder> implements MessageLiteOrBuilder {
        public TagConfigBuilder() {
            super(Models$TagConfig.DEFAULT_INSTANCE);
        }

        public final TagConfigBuilder setViewabilityAreaPercentage(float value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setViewabilityAreaPercentage(value);
            return this;
        }

        public final TagConfigBuilder setBackgroundMode(BackgroundMode value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setBackgroundMode(value);
            return this;
        }

        public final TagConfigBuilder setAudioResetMode(AudioResetMode value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setAudioResetMode(value);
            return this;
        }

        public final TagConfigBuilder setAudioMode(AudioMode value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setAudioMode(value);
            return this;
        }

        public final TagConfigBuilder setAutoplay(boolean value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setAutoplay(value);
            return this;
        }

        public final TagConfigBuilder setAudibilityTrackingMode(AudibilityMode value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setAudibilityTrackingMode(value);
            return this;
        }

        public final TagConfigBuilder setFinalizeTracking(boolean value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setFinalizeTracking(value);
            return this;
        }

        public final TagConfigBuilder setHeaderOverrides(Map<String, String> value) {
            copyOnWrite();
            ((Models$TagConfig) this.instance).setHeaderOverrides(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$TagConfig();
            case NEW_BUILDER:
                return new TagConfigBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0008\u0000\u0000\u0001\u0008\u0008\u0001\u0000\u0000\u0001\u0001\u0002\u000c\u0003\u000c\u0004\u000c\u0005\u0007\u0006\u000c\u0007\u0007\u0008\u0032", new Object[]{"viewabilityAreaPercentage_", "backgroundMode_", "audioResetMode_", "audioMode_", "autoplay_", "audibilityTrackingMode_", "finalizeTracking_", "headerOverrides_", HeaderOverridesDefaultEntryHolder.defaultEntry});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$TagConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$TagConfig.class) {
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
