// Stand-in for the platform: gives the application's query-manager service.
package com.dbeaver.ee.qm.internal;

import com.dbeaver.model.DBPApplicationExtended;
import com.dbeaver.model.qm.QMService;

import org.jkiss.dbeaver.runtime.DBWorkbench;

public class QMPluginService {

    public static QMService getQmService() {
        return ((DBPApplicationExtended) DBWorkbench.getPlatform().getApplication()).getQueryManagerService(null);
    }
}
