// Stand-in for the platform: the embedded query manager, keeping its sessions and connect errors in memory.
package com.dbeaver.ee.qm.db.impl;

import com.dbeaver.model.qm.QMService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPConnectionInformation;
import org.jkiss.dbeaver.model.qm.QMEventCursor;
import org.jkiss.dbeaver.model.qm.QMQueryFilter;
import org.jkiss.dbeaver.model.qm.QMSessionInfo;
import org.jkiss.dbeaver.model.qm.QMTranslationHistoryItem;
import org.jkiss.dbeaver.model.qm.QMUtils;
import org.jkiss.dbeaver.model.qm.filters.QMAdminCursorFilter;
import org.jkiss.dbeaver.model.qm.filters.QMCursorFilter;
import org.jkiss.dbeaver.model.qm.meta.QMMDataSourceConnectErrorInfo;

public class QMEmbeddedService implements QMService {
    /**
     * Shared by every instance, as one embedded database would be.
     */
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

    /**
     * The connect errors recorded under open sessions.
     */
    @Override
    public QMEventCursor getQueryHistoryCursor(QMCursorFilter cursorFilter) {
        return new QMUtils.ListCursorImpl(CONNECT_ERRORS);
    }

    @Override
    public QMEventCursor getAdminQueryHistoryCursor(QMAdminCursorFilter cursorFilter) {
        return getQueryHistoryCursor(cursorFilter);
    }

    @Override
    public QMEventCursor getSupervisorQueryHistoryCursor(QMAdminCursorFilter cursorFilter) {
        return getQueryHistoryCursor(cursorFilter);
    }

    @Override
    public Collection<QMQueryFilter> getQueryFilterHistory(String sessionId, String query) {
        return List.of();
    }

    @Override
    public void saveQueryFilterValue(String sessionId, QMQueryFilter queryFilter) {
    }

    @Override
    public void deleteQueryFilterValue(String sessionId, QMQueryFilter queryFilter) {
    }

    @Override
    public void useQueryFilter(String sessionId, QMQueryFilter queryFilter) {
    }

    @Override
    public List<QMTranslationHistoryItem> readSmartCompletionHistory(
        String sessionId, String dataSourceId, String logicalDataSourceName,
        String currentCatalog, String currentSchema, int maxCount) {
        return List.of();
    }

    @Override
    public void saveSmartCompletionHistory(
        String sessionId, String dataSourceId, String logicalDataSourceName,
        String currentCatalog, String currentSchema, String naturalText, String sqlText) {
    }

    @Override
    public void saveDataSourceConnectError(String sessionId, QMMDataSourceConnectErrorInfo dataSourceInfo) throws DBException {
        if (!SESSIONS.containsKey(sessionId)) {
            throw new DBException("Query manager session '" + sessionId + "' is not open");
        }
        CONNECT_ERRORS.add(dataSourceInfo);
    }

    @Override
    public DBPConnectionInformation getInternalDatabaseInformation() {
        return new DBPConnectionInformation();
    }

    @Override
    public String ping() {
        return "pong";
    }
}
