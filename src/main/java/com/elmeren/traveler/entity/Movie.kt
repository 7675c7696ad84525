/*
 * Movie is both an ObjectBox entity and a Parcelable, so one object can be stored in the database
 * and also passed through Android Parcels. writeToParcel and the Parcel constructor handle the
 * same twenty fields in the same order with matching types. CREATOR uses that constructor to
 * rebuild objects from a Parcel. Fields marked Transient are left out of the database but still
 * travel in the Parcel.
 */
package com.elmeren.traveler.entity

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

@Entity
class Movie : Parcelable {
    @Id
    var id: Long = 0
    var contentId: String? = null
    var casts: String? = null
    var descriptionEn: String? = null
    var duration: String? = null
    var genre: String? = null
    var releaseDate: String? = null
    var titleEn: String? = null
    var scoreDouble: Double? = null
    var type: Int = 0
    var releaseYear: Int = 0
    var movieSourceType: Int = 0
    var urls: String? = null
    var vtts: String? = null
    var lut: Long = 0
    var quality: String? = null
    /**
     * ObjectBox does not store this field, but it is still written to and read from the Parcel.
     */
    @Transient
    var playPosition: Long = 0
    /**
     * Only Movie's own code can set this, and the Parcel constructor is the only shown place that
     * does.
     */
    @Transient
    var imageBasePath: String? = null
        private set
    var imageLargeScreen: String? = null
    var imagePortraitSmall: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format. Any field that is added, removed or moved must change
     * the Parcel constructor in the same way, or every later read lands on the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.contentId)
        dest.writeString(this.casts)
        dest.writeString(this.descriptionEn)
        dest.writeString(this.duration)
        dest.writeString(this.genre)
        dest.writeString(this.releaseDate)
        dest.writeString(this.titleEn)
        // writeValue writes a type tag with the value, so a null score is carried through the
        // Parcel as null.
        dest.writeValue(this.scoreDouble)
        dest.writeInt(this.type)
        dest.writeInt(this.releaseYear)
        dest.writeInt(this.movieSourceType)
        dest.writeString(this.urls)
        dest.writeString(this.vtts)
        dest.writeLong(this.lut)
        dest.writeString(this.quality)
        dest.writeLong(this.playPosition)
        dest.writeString(this.imageBasePath)
        dest.writeString(this.imageLargeScreen)
        dest.writeString(this.imagePortraitSmall)
    }

    constructor() {}

    constructor(`in`: Parcel) {
        this.id = `in`.readLong()
        this.contentId = `in`.readString()
        this.casts = `in`.readString()
        this.descriptionEn = `in`.readString()
        this.duration = `in`.readString()
        this.genre = `in`.readString()
        this.releaseDate = `in`.readString()
        this.titleEn = `in`.readString()
        // as? Double gives null for a null entry or any non-Double value instead of throwing.
        this.scoreDouble = `in`.readValue(Double::class.java.getClassLoader()) as? Double
        this.type = `in`.readInt()
        this.releaseYear = `in`.readInt()
        this.movieSourceType = `in`.readInt()
        this.urls = `in`.readString()
        this.vtts = `in`.readString()
        this.lut = `in`.readLong()
        this.quality = `in`.readString()
        this.playPosition = `in`.readLong()
        this.imageBasePath = `in`.readString()
        this.imageLargeScreen = `in`.readString()
        this.imagePortraitSmall = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Movie> = object : Parcelable.Creator<Movie> {
            override fun createFromParcel(source: Parcel): Movie {
                return Movie(source)
            }

            // newArray returns slots filled with null, as the Parcelable.Creator contract expects.
            override fun newArray(size: Int): Array<Movie?> {
                return arrayOfNulls<Movie?>(size)
            }
        }
    }
}
