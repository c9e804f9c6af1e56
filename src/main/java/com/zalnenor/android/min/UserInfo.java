/*
 * Holds a user's advertising id, age and gender in atomic fields so they can be written and read
 * from different threads. The defaults are a null id, age 0 and unknown gender, and the getters
 * return the current values.
 */
package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class UserInfo implements UserProfile
{
	public static UserInfo instance;

	public final AtomicReference<String> advertisingId = new AtomicReference<>(null);
	public final AtomicInteger age = new AtomicInteger(0);
	public final AtomicReference<UserGender> gender = new AtomicReference<>(UserGender.UserGenderUnknown);

	@Override
	public final int getAge() {
		return age.get();
	}

	@Override
	public final UserGender getGender() {
		return gender.get();
	}

	@Override
	public final String getId() {
		return advertisingId.get();
	}
}
