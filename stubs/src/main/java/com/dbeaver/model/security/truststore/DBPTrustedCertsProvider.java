// Stand-in for the platform: where an application keeps certificates to trust.
package com.dbeaver.model.security.truststore;

import java.nio.file.Path;
import java.util.List;

public interface DBPTrustedCertsProvider {
    List<Path> getCertificatesRootFolders();
}
