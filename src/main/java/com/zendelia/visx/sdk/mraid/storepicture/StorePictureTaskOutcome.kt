/*
 * The outcome of storing a picture. errorMessage is null for SUCCESS and holds the failure text
 * for every other value.
 */
package com.zendelia.visx.sdk.mraid.storepicture

enum class StorePictureTaskOutcome(val errorMessage: String?) {
    SUCCESS(null),
    ERROR_INVALID_ARGUMENT("Invalid picture URL"),
    ERROR_CONNECTION("Picture could not be downloaded"),
    ERROR_NO_SD_CARD("No external storage available"),
    ERROR_SAVING("Picture could not be saved"),
    ERROR_IMAGE_TOO_BIG("Picture is too big")
}
