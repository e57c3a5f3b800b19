// Stand-in for the platform: the query-manager service.
package com.dbeaver.model.qm;

import java.util.Collection;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPConnectionInformation;
import org.jkiss.dbeaver.model.qm.QMEventCursor;
import org.jkiss.dbeaver.model.qm.QMQueryFilter;
import org.jkiss.dbeaver.model.qm.QMSessionInfo;
import org.jkiss.dbeaver.model.qm.QMTranslationHistoryItem;
import org.jkiss.dbeaver.model.qm.filters.QMAdminCursorFilter;
import org.jkiss.dbeaver.model.qm.filters.QMCursorFilter;
import org.jkiss.dbeaver.model.qm.meta.QMMDataSourceConnectErrorInfo;

public interface QMService {
    String openSession(QMSessionInfo sessionInfo) throws DBException;

    void closeSession(String appSessionId) throws DBException;

    QMEventCursor getQueryHistoryCursor(QMCursorFilter cursorFilter) throws DBException;

    QMEventCursor getAdminQueryHistoryCursor(QMAdminCursorFilter cursorFilter) throws DBException;

    QMEventCursor getSupervisorQueryHistoryCursor(QMAdminCursorFilter cursorFilter) throws DBException;

    Collection<QMQueryFilter> getQueryFilterHistory(String sessionId, String query) throws DBException;

    void saveQueryFilterValue(String sessionId, QMQueryFilter queryFilter) throws DBException;

    void deleteQueryFilterValue(String sessionId, QMQueryFilter queryFilter) throws DBException;

    void useQueryFilter(String sessionId, QMQueryFilter queryFilter) throws DBException;

    List<QMTranslationHistoryItem> readSmartCompletionHistory(
        String sessionId, String dataSourceId, String logicalDataSourceName,
        String currentCatalog, String currentSchema, int maxCount) throws DBException;

    void saveSmartCompletionHistory(
        String sessionId, String dataSourceId, String logicalDataSourceName,
        String currentCatalog, String currentSchema, String naturalText, String sqlText) throws DBException;

    void saveDataSourceConnectError(String sessionId, QMMDataSourceConnectErrorInfo dataSourceInfo) throws DBException;

    DBPConnectionInformation getInternalDatabaseInformation() throws DBException;

    String ping() throws DBException;
}
