// Stand-in for the platform: an application with a query manager.
package com.dbeaver.model;

import com.dbeaver.model.qm.QMService;

import org.jkiss.dbeaver.model.auth.SMCredentialsProvider;

public interface DBPApplicationExtended {
    QMService getQueryManagerService(SMCredentialsProvider credentialsProvider);
}
