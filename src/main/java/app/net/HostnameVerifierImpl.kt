/*
 * Hands each host name check to the platform's default verifier, fetched anew on every call, so
 * the result matches that of plain HTTPS connections.
 */
package app.net

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * The API client's host name check: the platform's default verifier.
 */
class HostnameVerifierImpl : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
