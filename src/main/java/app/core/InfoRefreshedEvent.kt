package app.core

/**
 * Sticky EventBus event: the stored ip or attention info changed (the code posts it as the
 * merged class `AppUtils(0)`).
 */
class InfoRefreshedEvent(val variant: Int)
