/*
 * Turns X.509 certificate streams into TrustManagers that trust exactly those certificates. It
 * also holds an X509TrustManager whose checks accept every chain.
 */
package app.net

import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object CertificateUtil {
    @SuppressWarnings("WeakerAccess")
    // 信任所有的证书
    val TRUST_ALL_CERTS: X509TrustManager = object : X509TrustManager {
        @SuppressWarnings("all")
        override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        }

        @SuppressWarnings("all")
        override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    /**
     * Returns null when no streams are given or when any step throws; the exception is only
     * printed. Each certificate is stored under its index as the alias, so "0", "1" and so on.
     * load(null) creates an empty keystore that must exist before entries can be set.
     */
    fun createTrustManagers(vararg certificates: InputStream?): Array<TrustManager>? {
        if (certificates != null && certificates.isNotEmpty()) {
            try {
                // 证书工厂实例化 X.509 格式
                val certificateFactory = CertificateFactory.getInstance("X.509")
                val keystore: KeyStore
                keystore = KeyStore.getInstance(KeyStore.getDefaultType())
                keystore.load(null)
                for ((index, certificate) in certificates.withIndex()) {
                    keystore.setCertificateEntry(index.toString(), certificateFactory.generateCertificate(certificate))
                    try {
                        // Each stream is closed after it is parsed, so callers cannot reuse it.
                        if (certificate != null) certificate.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // 信任管理工厂, 用来管理信任的证书, 生成信任证书管理者
                val trustManagerFactory: TrustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // The resulting managers trust only this keystore's entries, not the system CAs.
                trustManagerFactory.init(keystore)
                return trustManagerFactory.trustManagers
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
