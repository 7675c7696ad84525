package app.report

import app.net.ApiCallback

/**
 * Callback of the event upload: the answer is not used.
 */
class ReportCallback : ApiCallback()
