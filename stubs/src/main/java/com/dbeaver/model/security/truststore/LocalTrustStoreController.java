// Stand-in for the platform: makes the JVM's default SSL context trust the certificates in the provider's folders
// besides the JVM's own trusted ones.
package com.dbeaver.model.security.truststore;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class LocalTrustStoreController {
    public static final LocalTrustStoreController INSTANCE = new LocalTrustStoreController();

    public void initializeTrustStore(DBPTrustedCertsProvider provider) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        int count = 0;
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (Path folder : provider.getCertificatesRootFolders()) {
            if (!Files.isDirectory(folder)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(folder)) {
                files = walk.filter(Files::isRegularFile).toList();
            }
            for (Path file : files) {
                try (InputStream in = Files.newInputStream(file)) {
                    for (Certificate certificate : factory.generateCertificates(in)) {
                        trustStore.setCertificateEntry("local-" + count++, certificate);
                    }
                } catch (CertificateException e) {
                    // Not a certificate file
                }
            }
        }
        if (count == 0) {
            return;
        }
        TrustManagerFactory jvmTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        jvmTrust.init((KeyStore) null);
        for (TrustManager manager : jvmTrust.getTrustManagers()) {
            if (manager instanceof X509TrustManager x509) {
                for (X509Certificate certificate : x509.getAcceptedIssuers()) {
                    trustStore.setCertificateEntry("jvm-" + count++, certificate);
                }
            }
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
    }
}
