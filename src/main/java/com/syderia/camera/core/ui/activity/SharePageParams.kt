/*
 * Parcelable holder for a share page's title, content and share type, so they can travel inside an
 * Intent or Bundle.
 */
package com.syderia.camera.core.ui.activity

import android.os.Parcel
import android.os.Parcelable

class SharePageParams() : Parcelable {
    var title = ""
    var content = ""
    var shareType = 0

    /**
     * Reads the fields in the same order writeToParcel writes them; a null string comes back as
     * empty.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString().orEmpty()
        content = parcel.readString().orEmpty()
        shareType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(shareType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SharePageParams> {
        override fun createFromParcel(parcel: Parcel): SharePageParams {
            return SharePageParams(parcel)
        }

        override fun newArray(size: Int): Array<SharePageParams?> {
            return arrayOfNulls(size)
        }
    }
}
