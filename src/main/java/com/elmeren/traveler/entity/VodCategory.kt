/*
 * VodCategory is an ObjectBox entity that also acts as an ExpandableNode in a tree and as a
 * Parcelable. Its Parcel form carries the seven stored fields in a fixed order. The child list is
 * Transient and is not parceled, so children falls back to an empty list.
 */
package com.elmeren.traveler.entity

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

import app.tree.ExpandableNode
import app.tree.TreeNode

@Entity
class VodCategory : ExpandableNode, Parcelable {
    @Id
    var id: Long = 0
    var name: String? = null
    var type: Int = 0
    var sortId: Int? = null
    var sourceType: Int? = null
    var sourceName: String? = null
    var icon: String? = null
    @Transient
    private val childList: List<TreeNode>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.type)
        // A null sortId or sourceType is written as 0 and read back as 0, so a round trip turns
        // null into 0. For example, sortId = null arrives as sortId = 0.
        dest.writeInt(sortId ?: 0)
        dest.writeInt(sourceType ?: 0)
        dest.writeString(this.sourceName)
        dest.writeString(this.icon)
    }

    /**
     * This is never null: a missing child list yields an empty list, so callers can iterate
     * without checks.
     */
    override val children: List<TreeNode>
        get() = childList ?: emptyList()

    constructor() {}

    /**
     * Reads must mirror the order and types used in writeToParcel.
     */
    constructor(`in`: Parcel) {
        this.id = `in`.readLong()
        this.name = `in`.readString()
        this.type = `in`.readInt()
        this.sortId = `in`.readInt()
        this.sourceType = `in`.readInt()
        this.sourceName = `in`.readString()
        this.icon = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodCategory> = object : Parcelable.Creator<VodCategory> {
            override fun createFromParcel(source: Parcel): VodCategory {
                return VodCategory(source)
            }

            override fun newArray(size: Int): Array<VodCategory?> {
                return arrayOfNulls<VodCategory?>(size)
            }
        }
    }
}
