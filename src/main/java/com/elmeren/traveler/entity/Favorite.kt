/*
 * ObjectBox entity storing a content id, an add time and a position that only code inside the
 * class can set.
 */
package com.elmeren.traveler.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class Favorite {
    @Id
    var id: Long = 0
    var addTime: Long = 0
    var contentId: String? = null
    var position: Long = 0
        private set
}
