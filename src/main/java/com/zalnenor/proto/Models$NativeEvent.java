package com.zalnenor.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.zalnenor.android.min.ErrorReason;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/** One event of the SDK (VAST tracking, verbose diagnostics, install, custom), posted to 1/native/events. */
public final class Models$NativeEvent extends GeneratedMessageLite<Models$NativeEvent, Models$NativeEvent.NativeEventBuilder> implements MessageLiteOrBuilder {
    private static final Models$NativeEvent DEFAULT_INSTANCE;
    private static volatile Parser<Models$NativeEvent> PARSER;
    private String sessionId_ = "";
    private String device_ = "";
    private float locationAccuracy_ = 0f;
    private double latitude_ = 0d;
    private double longitude_ = 0d;
    private String type_ = "";
    private String eventType_ = "";
    private String url_ = "";
    private String uri_ = "";
    private String trackerUri_ = "";
    private String details_ = "";
    private String verboseVastTagErrorCode_ = "";
    private ByteString payload_ = ByteString.EMPTY;
    private ByteString responseBytes_ = ByteString.EMPTY;
    private MapFieldLite<String, Models$HttpHeadersValue> requestHeaders_ = MapFieldLite.emptyMapField();
    private MapFieldLite<String, Models$HttpHeadersValue> headers_ = MapFieldLite.emptyMapField();
    private String vastContent_ = "";
    private String adSlot_ = "";
    private int errorCode_ = 0;
    private int errorReason_;
    private String verification_ = "";
    private boolean visible_ = false;
    private String placementId_ = "";
    private String tagId_ = "";
    private int position_ = 0;
    private int duration_ = 0;
    private Models$ErrorCause errorCause_;
    private String mediaUrl_ = "";
    private long timestamp_ = 0L;
    private String label_ = "";
    private long revenue_ = 0L;
    private String currency_ = "";

    private Models$NativeEvent() {
    }

    static {
        Models$NativeEvent defaultInstance = new Models$NativeEvent();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Models$NativeEvent.class, defaultInstance);
    }

    private static final class RequestHeadersDefaultEntryHolder {
        static final MapEntryLite<String, Models$HttpHeadersValue> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Models$HttpHeadersValue.getDefaultInstance());
    }

    private static final class HeadersDefaultEntryHolder {
        static final MapEntryLite<String, Models$HttpHeadersValue> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Models$HttpHeadersValue.getDefaultInstance());
    }

    public String getSessionId() {
        return this.sessionId_;
    }

    public String getDevice() {
        return this.device_;
    }

    public float getLocationAccuracy() {
        return this.locationAccuracy_;
    }

    public double getLatitude() {
        return this.latitude_;
    }

    public double getLongitude() {
        return this.longitude_;
    }

    public String getType() {
        return this.type_;
    }

    public String getEventType() {
        return this.eventType_;
    }

    public String getUrl() {
        return this.url_;
    }

    public String getUri() {
        return this.uri_;
    }

    public String getTrackerUri() {
        return this.trackerUri_;
    }

    public String getDetails() {
        return this.details_;
    }

    public String getVerboseVastTagErrorCode() {
        return this.verboseVastTagErrorCode_;
    }

    public ByteString getPayload() {
        return this.payload_;
    }

    public ByteString getResponseBytes() {
        return this.responseBytes_;
    }

    public Map<String, Models$HttpHeadersValue> getRequestHeadersMap() {
        return Collections.unmodifiableMap(this.requestHeaders_);
    }

    public Map<String, Models$HttpHeadersValue> getHeadersMap() {
        return Collections.unmodifiableMap(this.headers_);
    }

    public String getVastContent() {
        return this.vastContent_;
    }

    public String getAdSlot() {
        return this.adSlot_;
    }

    public int getErrorCode() {
        return this.errorCode_;
    }

    public ErrorReason getErrorReason() {
        ErrorReason result = ErrorReason.forNumber(this.errorReason_);
        return result == null ? ErrorReason.UNRECOGNIZED : result;
    }

    public int getErrorReasonValue() {
        return this.errorReason_;
    }

    public String getVerification() {
        return this.verification_;
    }

    public boolean getVisible() {
        return this.visible_;
    }

    public String getPlacementId() {
        return this.placementId_;
    }

    public String getTagId() {
        return this.tagId_;
    }

    public int getPosition() {
        return this.position_;
    }

    public int getDuration() {
        return this.duration_;
    }

    public Models$ErrorCause getErrorCause() {
        return this.errorCause_ == null ? Models$ErrorCause.getDefaultInstance() : this.errorCause_;
    }

    public boolean hasErrorCause() {
        return this.errorCause_ != null;
    }

    public String getMediaUrl() {
        return this.mediaUrl_;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public String getLabel() {
        return this.label_;
    }

    public long getRevenue() {
        return this.revenue_;
    }

    public String getCurrency() {
        return this.currency_;
    }

    private void setSessionId(String v) {
        v.getClass();
        this.sessionId_ = v;
    }

    private void setDevice(String v) {
        v.getClass();
        this.device_ = v;
    }

    private void setLocationAccuracy(float v) {
        this.locationAccuracy_ = v;
    }

    private void setLatitude(double v) {
        this.latitude_ = v;
    }

    private void setLongitude(double v) {
        this.longitude_ = v;
    }

    private void setType(String v) {
        v.getClass();
        this.type_ = v;
    }

    private void setEventType(String v) {
        v.getClass();
        this.eventType_ = v;
    }

    private void setUrl(String v) {
        v.getClass();
        this.url_ = v;
    }

    private void setUri(String v) {
        v.getClass();
        this.uri_ = v;
    }

    private void setTrackerUri(String v) {
        v.getClass();
        this.trackerUri_ = v;
    }

    private void setDetails(String v) {
        v.getClass();
        this.details_ = v;
    }

    private void setVerboseVastTagErrorCode(String v) {
        v.getClass();
        this.verboseVastTagErrorCode_ = v;
    }

    private void setPayload(ByteString v) {
        v.getClass();
        this.payload_ = v;
    }

    private void setResponseBytes(ByteString v) {
        v.getClass();
        this.responseBytes_ = v;
    }

    private void setRequestHeaders(Map<String, Models$HttpHeadersValue> v) {
        this.requestHeaders_ = MapFieldLite.emptyMapField();
        this.requestHeaders_ = this.requestHeaders_.mutableCopy();
        this.requestHeaders_.putAll(v);
    }

    private void clearRequestHeaders() {
        this.requestHeaders_ = MapFieldLite.emptyMapField();
    }

    private void setHeaders(Map<String, Models$HttpHeadersValue> v) {
        this.headers_ = MapFieldLite.emptyMapField();
        this.headers_ = this.headers_.mutableCopy();
        this.headers_.putAll(v);
    }

    private void clearHeaders() {
        this.headers_ = MapFieldLite.emptyMapField();
    }

    private void setVastContent(String v) {
        v.getClass();
        this.vastContent_ = v;
    }

    private void setAdSlot(String v) {
        v.getClass();
        this.adSlot_ = v;
    }

    private void setErrorCode(int v) {
        this.errorCode_ = v;
    }

    private void setErrorReason(ErrorReason v) {
        this.errorReason_ = v.getNumber();
    }

    private void setVerification(String v) {
        v.getClass();
        this.verification_ = v;
    }

    private void setVisible(boolean v) {
        this.visible_ = v;
    }

    private void setPlacementId(String v) {
        v.getClass();
        this.placementId_ = v;
    }

    private void setTagId(String v) {
        v.getClass();
        this.tagId_ = v;
    }

    private void setPosition(int v) {
        this.position_ = v;
    }

    private void setDuration(int v) {
        this.duration_ = v;
    }

    private void setErrorCause(Models$ErrorCause v) {
        v.getClass();
        this.errorCause_ = v;
    }

    private void setMediaUrl(String v) {
        v.getClass();
        this.mediaUrl_ = v;
    }

    private void setTimestamp(long v) {
        this.timestamp_ = v;
    }

    private void setLabel(String v) {
        v.getClass();
        this.label_ = v;
    }

    private void setRevenue(long v) {
        this.revenue_ = v;
    }

    private void setCurrency(String v) {
        v.getClass();
        this.currency_ = v;
    }

    public static Models$NativeEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$NativeEvent parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$NativeEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Models$NativeEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static NativeEventBuilder newBuilder() {
        return (NativeEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NativeEventBuilder newBuilder(Models$NativeEvent prototype) {
        return (NativeEventBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class NativeEventBuilder extends GeneratedMessageLite.Builder<Models$NativeEvent, NativeEventBuilder> implements MessageLiteOrBuilder {
        public NativeEventBuilder() {
            super(Models$NativeEvent.DEFAULT_INSTANCE);
        }

        public final NativeEventBuilder setSessionId(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setSessionId(value);
            return this;
        }

        public final NativeEventBuilder setDevice(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setDevice(value);
            return this;
        }

        public final NativeEventBuilder setLocationAccuracy(float value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setLocationAccuracy(value);
            return this;
        }

        public final NativeEventBuilder setLatitude(double value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setLatitude(value);
            return this;
        }

        public final NativeEventBuilder setLongitude(double value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setLongitude(value);
            return this;
        }

        public final NativeEventBuilder setType(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setType(value);
            return this;
        }

        public final NativeEventBuilder setEventType(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setEventType(value);
            return this;
        }

        public final NativeEventBuilder setName(String value) {
            return setEventType(value);
        }

        public final NativeEventBuilder setSubtype(String value) {
            return setEventType(value);
        }

        public final NativeEventBuilder setUrl(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setUrl(value);
            return this;
        }

        public final NativeEventBuilder setUri(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setUri(value);
            return this;
        }

        public final NativeEventBuilder setTrackerUri(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setTrackerUri(value);
            return this;
        }

        public final NativeEventBuilder setDetails(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setDetails(value);
            return this;
        }

        public final NativeEventBuilder setDetail(String value) {
            return setDetails(value);
        }

        public final NativeEventBuilder setVerboseVastTagErrorCode(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setVerboseVastTagErrorCode(value);
            return this;
        }

        public final NativeEventBuilder setPayload(ByteString value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPayload(value);
            return this;
        }

        public final NativeEventBuilder setResponseBytes(ByteString value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setResponseBytes(value);
            return this;
        }

        public final NativeEventBuilder setRequestHeaders(Map<String, Models$HttpHeadersValue> value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setRequestHeaders(value);
            return this;
        }

        public final NativeEventBuilder setHeaders(Map<String, Models$HttpHeadersValue> value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setHeaders(value);
            return this;
        }

        public final NativeEventBuilder setVastContent(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setVastContent(value);
            return this;
        }

        public final NativeEventBuilder setAdSlot(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setAdSlot(value);
            return this;
        }

        public final NativeEventBuilder setErrorCode(int value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setErrorCode(value);
            return this;
        }

        public final NativeEventBuilder setErrorReason(ErrorReason value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setErrorReason(value);
            return this;
        }

        public final NativeEventBuilder setVerification(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setVerification(value);
            return this;
        }

        public final NativeEventBuilder setVisible(boolean value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setVisible(value);
            return this;
        }

        public final NativeEventBuilder setPlacementId(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPlacementId(value);
            return this;
        }

        public final NativeEventBuilder setTagId(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setTagId(value);
            return this;
        }

        public final NativeEventBuilder setPosition(int value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPosition(value);
            return this;
        }

        public final NativeEventBuilder setDuration(int value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setDuration(value);
            return this;
        }

        public final NativeEventBuilder setErrorCause(Models$ErrorCause value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setErrorCause(value);
            return this;
        }

        public final NativeEventBuilder setMediaUrl(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setMediaUrl(value);
            return this;
        }

        public final NativeEventBuilder setTimestamp(long value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setTimestamp(value);
            return this;
        }

        public final NativeEventBuilder setLabel(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setLabel(value);
            return this;
        }

        public final NativeEventBuilder setRevenue(long value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setRevenue(value);
            return this;
        }

        public final NativeEventBuilder setCurrency(String value) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setCurrency(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$NativeEvent();
            case NEW_BUILDER:
                return new NativeEventBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0020\u0000\u0000\u0001\u0020\u0020\u0002\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0001\u0004\u0000\u0005\u0000\u0006\u0208\u0007\u0208\u0008\u0208\u0009\u0208\n\u0208\u000b\u0208\u000c\u0208\r\n\u000e\n\u000f\u0032\u0010\u0032\u0011\u0208\u0012\u0208\u0013\u0004\u0014\u000c\u0015\u0208\u0016\u0007\u0017\u0208\u0018\u0208\u0019\u0004\u001a\u0004\u001b\u0009\u001c\u0208\u001d\u0002\u001e\u0208\u001f\u0002\u0020\u0208", new Object[]{"sessionId_", "device_", "locationAccuracy_", "latitude_", "longitude_", "type_", "eventType_", "url_", "uri_", "trackerUri_", "details_", "verboseVastTagErrorCode_", "payload_", "responseBytes_", "requestHeaders_", RequestHeadersDefaultEntryHolder.defaultEntry, "headers_", HeadersDefaultEntryHolder.defaultEntry, "vastContent_", "adSlot_", "errorCode_", "errorReason_", "verification_", "visible_", "placementId_", "tagId_", "position_", "duration_", "errorCause_", "mediaUrl_", "timestamp_", "label_", "revenue_", "currency_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$NativeEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$NativeEvent.class) {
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
