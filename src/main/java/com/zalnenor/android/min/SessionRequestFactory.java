/*
 * Builds the protobuf request that creates a new native session from the app and device
 * configuration, the user profile, the stored session and the client token. Optional strings go
 * through Preconditions.acceptIfPresent, numeric and enum values are set only when they hold a
 * usable value, and several groups are cleared before building. get() just delegates to
 * createRequest, so the factory can be handed to SessionFetcher as a ValueProvider, as AdLoader
 * does.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions$CreateNativeSessionRequest;

public final class SessionRequestFactory implements ValueProvider {
  public final Config config;
  /**
   * Read once per request, to get the stored session's parentId.
   */
  public final ValueProvider<Session> sessionStore;
  /**
   * Holds the client token; createRequest reads only the token's publisher id.
   */
  public final ClientTokenHolder deviceInfo;
  public final UserProfile userProfile;

  public SessionRequestFactory(IdStorage sessionStore,
                               Config config,
                               ClientTokenHolder consentProvider,
                               UserProfile userProfile) {

    this.config = Preconditions.checkNotNull(config);
    this.sessionStore = Preconditions.checkNotNull(sessionStore);
    this.deviceInfo = Preconditions.checkNotNull(consentProvider);
    this.userProfile = Preconditions.checkNotNull(userProfile);
  }

  public final Sessions$CreateNativeSessionRequest createRequest() {
    Sessions$CreateNativeSessionRequest.Builder builder = Sessions$CreateNativeSessionRequest.newBuilder();

    String bundleId = config.getBundleId();
    Preconditions.acceptIfPresent(builder::setBundleId, bundleId);

    String appVersion = config.getAppVersion();
    Preconditions.acceptIfPresent(v -> builder.setAppVersion(v), appVersion);

    String osVersion = config.getOsVersion();
    Preconditions.acceptIfPresent(v -> builder.setOsVersion(v), osVersion);

    int screenHeight = config.getScreenHeight();
    // Heights of zero or below are left unset; a height of 1920 is sent as the string "1920".
    if (screenHeight > 0) {
      builder.setScreenHeight(String.valueOf(screenHeight));
    }

    int userAge = userProfile.getAge();
    // An age of 0 or below is treated as not given and is omitted.
    if (userAge > 0) {
      builder.setUserAge(userAge);
    }

    UserGender gender = userProfile.getGender();
    // Unknown gender is not sent, which leaves the field at its default.
    if (gender != UserGender.UserGenderUnknown) {
      builder.setUserGender(gender);
    }

    String userId = userProfile.getId();
    Preconditions.acceptIfPresent(v -> builder.setUserId(v), userId);

    Preconditions.acceptIfPresent(v -> builder.setDeviceModel(v), config.getDeviceModel()); //deviceModel

    // Extras are reset so the request carries no extra entries.
    builder.clearExtras();

    Preconditions.acceptIfPresent(builder::setNetworkInfo, config.getNetworkInfo()); // networkInfo

    Preconditions.acceptIfPresent(v -> builder.setDeviceBrand(v), config.getDeviceBrand()); // deviceBrand

    Preconditions.acceptIfPresent(v -> builder.setLocale(v), config.getLocale());
    Preconditions.acceptIfPresent(v -> builder.setCountry(v), config.getCountry());
    Preconditions.acceptIfPresent(v -> builder.setTimezone(v), config.getTimezone());
    Preconditions.acceptIfPresent(v -> builder.setNetworkType(v), config.getNetworkType());
    Preconditions.acceptIfPresent(v -> builder.setCarrier(v), config.getCarrier()); // carrier

    // The stored session's parentId is sent as the app id when present.
    String parentId = sessionStore.get().parentId;
    Preconditions.acceptIfPresent(v -> builder.setAppId(v), parentId);
    Preconditions.acceptIfPresent(v -> builder.setPublisherId(v), deviceInfo.token.getPublisherId());
    Preconditions.acceptIfPresent(v -> builder.setPrivacyFlags(v), config.getPrivacyFlags());
    Preconditions.acceptIfPresent(v -> builder.setLanguage(v), config.getLanguage());
    Preconditions.acceptIfPresent(v -> builder.setRegion(v), config.getRegion());

    // Connection type and device type are always set, without any presence check.
    builder.setConnectionType(config.getConnectionType());
    builder.setDeviceType(config.getDeviceType());

    builder.setPlatform(Platform.PRIMARY);
    builder.setPlatform(Platform.SECONDARY);
    builder.setPlatform(Platform.TERTIARY);

    builder.setPrivacyMode(config.getPrivacyMode());

    // These groups are cleared so the built request carries none of them.
    builder.clearFlags();
    builder.clearLabels();
    builder.clearDebug();
    builder.clearFallback();
    builder.clearCache();

    return builder.build();
  }

  @Override
  public final Object get() {
    return createRequest();
  }
}
