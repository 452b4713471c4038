/*
 * Carries one onboarding page's three resource ids between screens as a Parcelable.
 */
package com.lanbenix.languagepicker.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One onboarding page: its picture, headline and description. */
class OnboardingItem(
    @DrawableRes val imageResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
) : Parcelable {

    /**
     * Reads the ints in the order writeToParcel writes them: image, title, description; changing
     * one order without the other swaps the fields.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageResId)
        dest.writeInt(titleResId)
        dest.writeInt(descriptionResId)
    }

    /**
     * Zero: the parcel holds only ints, no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OnboardingItem> {
        override fun createFromParcel(parcel: Parcel): OnboardingItem = OnboardingItem(parcel)
        override fun newArray(size: Int): Array<OnboardingItem?> = arrayOfNulls(size)
    }
}
