/*
 * ObjectBox entity storing a content id with its add time, position and duration.
 */
package com.elmeren.traveler.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class Episode {
    @Id
    var id: Long = 0
    var contentId: String? = null
    var addTime: Long = 0
    var position: Long = 0
    var duration: Long = 0
}
