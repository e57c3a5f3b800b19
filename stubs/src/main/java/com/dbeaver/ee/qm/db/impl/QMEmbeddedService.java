// Stand-in for the platform: the embedded query manager, keeping its sessions and connect errors in memory.
package com.dbeaver.ee.qm.db.impl;

import com.dbeaver.model.qm.QMService;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.qm.QMSessionInfo;
import org.jkiss.dbeaver.model.qm.meta.QMMDataSourceConnectErrorInfo;

public class QMEmbeddedService implements QMService {
    // Shared by every instance, as one embedded database would be
    private static final Map<String, QMSessionInfo> SESSIONS = new ConcurrentHashMap<>();
    private static final List<QMMDataSourceConnectErrorInfo> CONNECT_ERRORS = new CopyOnWriteArrayList<>();

    @Override
    public String openSession(QMSessionInfo sessionInfo) {
        String sessionId = UUID.randomUUID().toString();
        SESSIONS.put(sessionId, sessionInfo);
        return sessionId;
    }

    @Override
    public void closeSession(String appSessionId) {
        SESSIONS.remove(appSessionId);
    }

    @Override
    public void saveDataSourceConnectError(String sessionId, QMMDataSourceConnectErrorInfo dataSourceInfo) throws DBException {
        if (sessionId == null || !SESSIONS.containsKey(sessionId)) {
            throw new DBException("Query manager session '" + sessionId + "' is not open");
        }
        CONNECT_ERRORS.add(dataSourceInfo);
    }
}
