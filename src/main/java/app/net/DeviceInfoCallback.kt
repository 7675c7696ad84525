package app.net

/**
 * Callback of the "logdeviceinfo" report: the answer is not used.
 */
class DeviceInfoCallback : ApiCallback()
