/*
 * Each constant pairs a splash step with a progress percent and a status line; the percents rise
 * with the ordinal, so CHECK_UPDATE, ordinal 3, shows 35.
 */
package com.elmeren.traveler.page

/**
 * The splash steps in the order of their codes (code = ordinal + 1, see BusEvent), each with the
 * progress and text the splash screen shows while it runs.
 */
enum class SplashLoadingEvent(val progress: Int, val message: String) {
    CHECK_NETWORK(5, "Checking the network..."),
    CHECK_IP(15, "Checking the service region..."),
    LOAD_DATA(25, "Loading the configuration..."),
    CHECK_UPDATE(35, "Checking for updates..."),
    CHECK_TOKEN(45, "Checking the account..."),
    GET_INFO(55, "Reading the device account..."),
    TEST_AVAILABLE(60, "Checking the trial..."),
    LOGIN_TEST(65, "Logging in..."),
    LOGIN(75, "Logging in..."),
    START_SERVICE(85, "Loading the content..."),
    CONTENT_LOADED(95, "Loading the content..."),
    ENTER_MAIN(100, "Welcome"),
    /**
     * Shares ENTER_MAIN's 100, so the progress alone can't tell a failed account from entry; only
     * the message does.
     */
    AUTH_FAILED(100, "The account cannot load the content.")
}
