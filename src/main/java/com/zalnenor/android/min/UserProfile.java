/*
 * Read access to a user's id, age and gender.
 */
package com.zalnenor.android.min;

public interface UserProfile
{
	public String getId();

	public int getAge();

	public UserGender getGender();
}
