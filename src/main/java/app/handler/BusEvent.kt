package app.handler

/**
 * EventBus payload carrying only an integer type, such as 7, 8 or 9.
 */
class BusEvent {
    val eventType: Int

    constructor(eventType: Int) {
        this.eventType = eventType
    }
}
