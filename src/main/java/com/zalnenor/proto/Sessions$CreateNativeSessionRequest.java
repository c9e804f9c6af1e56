package com.zalnenor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.zalnenor.android.min.Platform;
import com.zalnenor.android.min.UserGender;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Sessions$CreateNativeSessionRequest extends GeneratedMessageLite<Sessions$CreateNativeSessionRequest, Sessions$CreateNativeSessionRequest.Builder> implements MessageLiteOrBuilder {
    private static final Sessions$CreateNativeSessionRequest DEFAULT_INSTANCE;
    private static volatile Parser<Sessions$CreateNativeSessionRequest> PARSER;
    private String bundleId_ = "";
    private String appVersion_ = "";
    private String osVersion_ = "";
    private String screenHeight_ = "";
    private int userAge_ = 0;
    private int userGender_;
    private String userId_ = "";
    private String deviceModel_ = "";
    private String networkInfo_ = "";
    private String deviceBrand_ = "";
    private String locale_ = "";
    private String country_ = "";
    private String timezone_ = "";
    private String networkType_ = "";
    private String carrier_ = "";
    private String appId_ = "";
    private String publisherId_ = "";
    private String privacyFlags_ = "";
    private String language_ = "";
    private String region_ = "";
    private String connectionType_ = "";
    private String deviceType_ = "";
    private int platform_;
    private boolean privacyMode_ = false;
    private MapFieldLite<String, String> extras_ = MapFieldLite.emptyMapField();
    private Internal.ProtobufList<String> flags_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<String> labels_ = GeneratedMessageLite.emptyProtobufList();
    private boolean debug_ = false;
    private boolean fallback_ = false;
    private boolean cache_ = false;

    private Sessions$CreateNativeSessionRequest() {
    }

    static {
        Sessions$CreateNativeSessionRequest defaultInstance = new Sessions$CreateNativeSessionRequest();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Sessions$CreateNativeSessionRequest.class, defaultInstance);
    }

    private static final class ExtrasDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    public String getBundleId() {
        return this.bundleId_;
    }

    public String getAppVersion() {
        return this.appVersion_;
    }

    public String getOsVersion() {
        return this.osVersion_;
    }

    public String getScreenHeight() {
        return this.screenHeight_;
    }

    public int getUserAge() {
        return this.userAge_;
    }

    public UserGender getUserGender() {
        UserGender result = UserGender.forNumber(this.userGender_);
        return result == null ? UserGender.UNRECOGNIZED : result;
    }

    public int getUserGenderValue() {
        return this.userGender_;
    }

    public String getUserId() {
        return this.userId_;
    }

    public String getDeviceModel() {
        return this.deviceModel_;
    }

    public String getNetworkInfo() {
        return this.networkInfo_;
    }

    public String getDeviceBrand() {
        return this.deviceBrand_;
    }

    public String getLocale() {
        return this.locale_;
    }

    public String getCountry() {
        return this.country_;
    }

    public String getTimezone() {
        return this.timezone_;
    }

    public String getNetworkType() {
        return this.networkType_;
    }

    public String getCarrier() {
        return this.carrier_;
    }

    public String getAppId() {
        return this.appId_;
    }

    public String getPublisherId() {
        return this.publisherId_;
    }

    public String getPrivacyFlags() {
        return this.privacyFlags_;
    }

    public String getLanguage() {
        return this.language_;
    }

    public String getRegion() {
        return this.region_;
    }

    public String getConnectionType() {
        return this.connectionType_;
    }

    public String getDeviceType() {
        return this.deviceType_;
    }

    public Platform getPlatform() {
        Platform result = Platform.forNumber(this.platform_);
        return result == null ? Platform.UNRECOGNIZED : result;
    }

    public int getPlatformValue() {
        return this.platform_;
    }

    public boolean getPrivacyMode() {
        return this.privacyMode_;
    }

    public Map<String, String> getExtrasMap() {
        return Collections.unmodifiableMap(this.extras_);
    }

    public List<String> getFlagsList() {
        return this.flags_;
    }

    public List<String> getLabelsList() {
        return this.labels_;
    }

    public boolean getDebug() {
        return this.debug_;
    }

    public boolean getFallback() {
        return this.fallback_;
    }

    public boolean getCache() {
        return this.cache_;
    }

    private void setBundleId(String v) {
        v.getClass();
        this.bundleId_ = v;
    }

    private void setAppVersion(String v) {
        v.getClass();
        this.appVersion_ = v;
    }

    private void setOsVersion(String v) {
        v.getClass();
        this.osVersion_ = v;
    }

    private void setScreenHeight(String v) {
        v.getClass();
        this.screenHeight_ = v;
    }

    private void setUserAge(int v) {
        this.userAge_ = v;
    }

    private void setUserGender(UserGender v) {
        this.userGender_ = v.getNumber();
    }

    private void setUserId(String v) {
        v.getClass();
        this.userId_ = v;
    }

    private void setDeviceModel(String v) {
        v.getClass();
        this.deviceModel_ = v;
    }

    private void setNetworkInfo(String v) {
        v.getClass();
        this.networkInfo_ = v;
    }

    private void setDeviceBrand(String v) {
        v.getClass();
        this.deviceBrand_ = v;
    }

    private void setLocale(String v) {
        v.getClass();
        this.locale_ = v;
    }

    private void setCountry(String v) {
        v.getClass();
        this.country_ = v;
    }

    private void setTimezone(String v) {
        v.getClass();
        this.timezone_ = v;
    }

    private void setNetworkType(String v) {
        v.getClass();
        this.networkType_ = v;
    }

    private void setCarrier(String v) {
        v.getClass();
        this.carrier_ = v;
    }

    private void setAppId(String v) {
        v.getClass();
        this.appId_ = v;
    }

    private void setPublisherId(String v) {
        v.getClass();
        this.publisherId_ = v;
    }

    private void setPrivacyFlags(String v) {
        v.getClass();
        this.privacyFlags_ = v;
    }

    private void setLanguage(String v) {
        v.getClass();
        this.language_ = v;
    }

    private void setRegion(String v) {
        v.getClass();
        this.region_ = v;
    }

    private void setConnectionType(String v) {
        v.getClass();
        this.connectionType_ = v;
    }

    private void setDeviceType(String v) {
        v.getClass();
        this.deviceType_ = v;
    }

    private void setPlatform(Platform v) {
        this.platform_ = v.getNumber();
    }

    private void setPrivacyMode(boolean v) {
        this.privacyMode_ = v;
    }

    private void setExtras(Map<String, String> v) {
        this.extras_ = MapFieldLite.emptyMapField();
        this.extras_ = this.extras_.mutableCopy();
        this.extras_.putAll(v);
    }

    private void clearExtras() {
        this.extras_ = MapFieldLite.emptyMapField();
    }

    private void addAllFlags(Iterable<String> v) {
        if (!this.flags_.isModifiable()) {
            this.flags_ = GeneratedMessageLite.mutableCopy(this.flags_);
        }
        AbstractMessageLite.addAll(v, this.flags_);
    }

    private void clearFlags() {
        this.flags_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addAllLabels(Iterable<String> v) {
        if (!this.labels_.isModifiable()) {
            this.labels_ = GeneratedMessageLite.mutableCopy(this.labels_);
        }
        AbstractMessageLite.addAll(v, this.labels_);
    }

    private void clearLabels() {
        this.labels_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void setDebug(boolean v) {
        this.debug_ = v;
    }

    private void setFallback(boolean v) {
        this.fallback_ = v;
    }

    private void setCache(boolean v) {
        this.cache_ = v;
    }

    private void clearDebug() {
        this.debug_ = false;
    }

    private void clearFallback() {
        this.fallback_ = false;
    }

    private void clearCache() {
        this.cache_ = false;
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Sessions$CreateNativeSessionRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Sessions$CreateNativeSessionRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Sessions$CreateNativeSessionRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE);
        }

        public final Builder setBundleId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setBundleId(value);
            return this;
        }

        public final Builder setAppVersion(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setAppVersion(value);
            return this;
        }

        public final Builder setOsVersion(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setOsVersion(value);
            return this;
        }

        public final Builder setScreenHeight(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setScreenHeight(value);
            return this;
        }

        public final Builder setUserAge(int value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserAge(value);
            return this;
        }

        public final Builder setUserGender(UserGender value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserGender(value);
            return this;
        }

        public final Builder setUserId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserId(value);
            return this;
        }

        public final Builder setDeviceModel(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceModel(value);
            return this;
        }

        public final Builder setNetworkInfo(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setNetworkInfo(value);
            return this;
        }

        public final Builder setDeviceBrand(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceBrand(value);
            return this;
        }

        public final Builder setLocale(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setLocale(value);
            return this;
        }

        public final Builder setCountry(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setCountry(value);
            return this;
        }

        public final Builder setTimezone(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setTimezone(value);
            return this;
        }

        public final Builder setNetworkType(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setNetworkType(value);
            return this;
        }

        public final Builder setCarrier(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setCarrier(value);
            return this;
        }

        public final Builder setAppId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setAppId(value);
            return this;
        }

        public final Builder setPublisherId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setPublisherId(value);
            return this;
        }

        public final Builder setPrivacyFlags(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setPrivacyFlags(value);
            return this;
        }

        public final Builder setLanguage(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setLanguage(value);
            return this;
        }

        public final Builder setRegion(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setRegion(value);
            return this;
        }

        public final Builder setConnectionType(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setConnectionType(value);
            return this;
        }

        public final Builder setDeviceType(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceType(value);
            return this;
        }

        public final Builder setPlatform(Platform value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setPlatform(value);
            return this;
        }

        public final Builder setPrivacyMode(boolean value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setPrivacyMode(value);
            return this;
        }

        public final Builder setExtras(Map<String, String> value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setExtras(value);
            return this;
        }

        public final Builder addAllFlags(Iterable<String> value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).addAllFlags(value);
            return this;
        }

        public final Builder addAllLabels(Iterable<String> value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).addAllLabels(value);
            return this;
        }

        public final Builder setDebug(boolean value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDebug(value);
            return this;
        }

        public final Builder setFallback(boolean value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setFallback(value);
            return this;
        }

        public final Builder setCache(boolean value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setCache(value);
            return this;
        }

        public final Builder clearExtras() {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).clearExtras();
            return this;
        }

        public final Builder clearFlags() {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).clearFlags();
            return this;
        }

        public final Builder clearLabels() {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).clearLabels();
            return this;
        }

        public final Builder clearDebug() {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).clearDebug();
            return this;
        }

        public final Builder clearFallback() {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).clearFallback();
            return this;
        }

        public final Builder clearCache() {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).clearCache();
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Sessions$CreateNativeSessionRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u001e\u0000\u0000\u0001\u001e\u001e\u0001\u0002\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0004\u0006\u000c\u0007\u0208\u0008\u0208\u0009\u0208\n\u0208\u000b\u0208\u000c\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u0208\u0012\u0208\u0013\u0208\u0014\u0208\u0015\u0208\u0016\u0208\u0017\u000c\u0018\u0007\u0019\u0032\u001a\u021a\u001b\u021a\u001c\u0007\u001d\u0007\u001e\u0007", new Object[]{"bundleId_", "appVersion_", "osVersion_", "screenHeight_", "userAge_", "userGender_", "userId_", "deviceModel_", "networkInfo_", "deviceBrand_", "locale_", "country_", "timezone_", "networkType_", "carrier_", "appId_", "publisherId_", "privacyFlags_", "language_", "region_", "connectionType_", "deviceType_", "platform_", "privacyMode_", "extras_", ExtrasDefaultEntryHolder.defaultEntry, "flags_", "labels_", "debug_", "fallback_", "cache_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Sessions$CreateNativeSessionRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Sessions$CreateNativeSessionRequest.class) {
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
