/*
 * Immutable user profile built through Builder; values left unset stay a null id, age 0 and gender
 * Unknown.
 */
package com.zalnenor.android;

/** Global settings of the ad requests: the user's id, age and gender. */
public final class FeedAdConfig {
    public enum Gender { Male, Female, Unknown, Other }

    private final String userId;
    private final int userAge;
    private final Gender userGender;

    /**
     * Copies the builder's values, so later builder calls do not change this config.
     */
    private FeedAdConfig(Builder builder) {
        userId = builder.userId;
        userAge = builder.userAge;
        userGender = builder.userGender;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUserId() {
        return userId;
    }

    public int getUserAge() {
        return userAge;
    }

    public Gender getUserGender() {
        return userGender;
    }

    public static final class Builder {
        private String userId;
        private int userAge;
        private Gender userGender = Gender.Unknown;

        public Builder setUserId(String value) {
            userId = value;
            return this;
        }

        public Builder setUserAge(int value) {
            userAge = value;
            return this;
        }

        public Builder setUserGender(Gender value) {
            // Null is mapped to Unknown, so getUserGender() never returns null.
            userGender = value == null ? Gender.Unknown : value;
            return this;
        }

        public FeedAdConfig build() {
            return new FeedAdConfig(this);
        }
    }
}
