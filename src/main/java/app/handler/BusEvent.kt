package app.handler

import com.elmeren.traveler.page.SplashLoadingEvent

/**
 * EventBus payload carrying the splash step, posted by its code (such as 7, 8 or 9: the step's
 * ordinal + 1) or by the step itself.
 */
class BusEvent {
    val eventType: SplashLoadingEvent

    constructor(eventType: Int) {
        this.eventType = SplashLoadingEvent.values()[eventType - 1]
    }

    constructor(eventType: SplashLoadingEvent) {
        this.eventType = eventType
    }
}
