/*
 * Callback for a URL alone or with endpoints; defaults to AppUtils.
 */
package app.core

interface UrlCallback {
  companion object {
    @JvmField
    val DEFAULT = AppUtils()
  }
    fun onUrl(url: Url)
    fun onUrls(url: Url, urls: List<Endpoint>)
}
