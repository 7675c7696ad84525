/*
 * Returns the bare ordinal, so reordering SplashLoadingEvent's constants changes every number this
 * hands out.
 */
package splash

import com.elmeren.traveler.page.SplashLoadingEvent

/**
 * Maps a splash step to the number the login screen switches on (its ordinal: 9 is
 * START_SERVICE, 11 is ENTER_MAIN).
 */
object SplashStateMapper {
    fun resolve(event: SplashLoadingEvent): Int = event.ordinal
}
