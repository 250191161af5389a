/*
 * Builds a TLS socket factory and its matching trust manager from optional bundled X.509
 * certificates and an optional BKS client key store. The constructor turns the certificate streams
 * into trust managers and the key store into key managers. It then trusts servers through the
 * platform's default store, or through FallbackTrustManager when bundled certificates loaded. Both
 * results are kept in public fields, and any setup failure ends in an AssertionError.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketHolder
{
    /**
     * Set only when construction succeeds; trustManager holds the exact manager this factory's
     * context was built with.
     */
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager;

    public SslSocketHolder(InputStream[] certInputStreams, InputStream bksStream, String bksPassword)
    {
        try
        {
            // Null when no streams are given or any certificate fails to load; errors are printed,
            // not thrown, so a bad certificate leaves only the default store in use.
            TrustManager[] trustManagers = createTrustManagers(certInputStreams);
            // Null when either argument is null or loading fails; the context then uses its
            // provider's default key managers instead of a bundled client key.
            KeyManager[] keyManagers = createKeyManagers(bksStream, bksPassword);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Without bundled certificates the platform's default trust store is used
            TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            defaultFactory.init((KeyStore)null);
            X509TrustManager trustManager = findX509TrustManager(defaultFactory.getTrustManagers());

            if (trustManagers != null)
            {
                X509TrustManager customManager = findX509TrustManager(trustManagers);
                if (customManager != null)
                {
                    // The wrapper builds its own system-store manager, so the default one found
                    // above is dropped here.
                    trustManager = new FallbackTrustManager(customManager);
                }
            }

            // A null SecureRandom lets the context use the default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{ trustManager }, null);
            socketFactory = sslContext.getSocketFactory();
            this.trustManager = trustManager;
        }
        catch (Exception e)
        {
            // Checked setup exceptions, such as an unavailable TLS algorithm, are rethrown
            // unchecked.
            throw new AssertionError(e);
        }
    }

    public final TrustManager[] createTrustManagers(InputStream[] certInputStreams)
    {
        if (certInputStreams != null && certInputStreams.length > 0)
        {
            try
            {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store, which must happen before any entry can be
                // set.
                keyStore.load(null);

                for (int i = 0; i < certInputStreams.length; i++)
                {
                    // Indices serve as aliases, so each certificate gets a unique entry named "0",
                    // "1" and so on; each stream holds one certificate and is closed once read.
                    String alias = Integer.toString(i);
                    InputStream stream = certInputStreams[i];
                    keyStore.setCertificateEntry(alias, factory.generateCertificate(stream));

                    try
                    {
                        stream.close();
                    }
                    catch (IOException e) {}
                }

                TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustFactory.init(keyStore);
                return trustFactory.getTrustManagers();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    public final KeyManager[] createKeyManagers(InputStream bksStream, String password)
    {
        if (bksStream != null && password != null)
        {
            try
            {
                // BKS is the Bouncy Castle key store type; the same password opens the store and
                // its private keys.
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(bksStream, password.toCharArray());
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(keyStore, password.toCharArray());
                return keyFactory.getKeyManagers();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    public final X509TrustManager findX509TrustManager(TrustManager[] trustManagers)
    {
        // Returns the first X509 manager in array order, or null if there is none; the array
        // itself must not be null.
        for (TrustManager trustManager : trustManagers)
        {
            if (trustManager instanceof X509TrustManager)
            {
                return (X509TrustManager)trustManager;
            }
        }

        return null;
    }

    public class TrustAllManager implements X509TrustManager
    {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }

    // Checks the server against the system trust store first, then against the bundled certificates
    public class FallbackTrustManager implements X509TrustManager
    {
        public X509TrustManager customManager;
        public X509TrustManager systemManager;

        /**
         * Reads the platform's default trust store once, at construction.
         */
        public FallbackTrustManager(X509TrustManager customManager) throws NoSuchAlgorithmException, KeyStoreException
        {
            this.customManager = customManager;
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init((KeyStore)null);
            systemManager = findX509TrustManager(trustFactory.getTrustManagers());
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            // With no system manager, only the bundled certificates decide.
            if (systemManager == null)
            {
                customManager.checkServerTrusted(chain, authType);
                return;
            }

            try
            {
                systemManager.checkServerTrusted(chain, authType);
            }
            catch (CertificateException e)
            {
                // Only a rejection by the system store falls through to the bundled certificates,
                // whose own CertificateException then reaches the caller.
                customManager.checkServerTrusted(chain, authType);
            }
            catch (Exception e)
            {
                // Any other failure, such as a runtime exception inside the system manager, is
                // wrapped so the handshake sees a CertificateException.
                e.printStackTrace();
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }
}
