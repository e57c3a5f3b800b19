// Stand-in for the platform: the query-manager service. By default it keeps no history.
package com.dbeaver.model.qm;

import java.util.Collection;
import java.util.List;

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

public interface QMService {
    String openSession(QMSessionInfo sessionInfo) throws DBException;

    void closeSession(String appSessionId) throws DBException;

    void saveDataSourceConnectError(String sessionId, QMMDataSourceConnectErrorInfo dataSourceInfo) throws DBException;

    default QMEventCursor getQueryHistoryCursor(QMCursorFilter cursorFilter) throws DBException {
        return new QMUtils.ListCursorImpl(List.of());
    }

    default QMEventCursor getAdminQueryHistoryCursor(QMAdminCursorFilter cursorFilter) throws DBException {
        return new QMUtils.ListCursorImpl(List.of());
    }

    default QMEventCursor getSupervisorQueryHistoryCursor(QMAdminCursorFilter cursorFilter) throws DBException {
        return new QMUtils.ListCursorImpl(List.of());
    }

    default Collection<QMQueryFilter> getQueryFilterHistory(String sessionId, String query) throws DBException {
        return List.of();
    }

    default void saveQueryFilterValue(String sessionId, QMQueryFilter queryFilter) throws DBException {
    }

    default void deleteQueryFilterValue(String sessionId, QMQueryFilter queryFilter) throws DBException {
    }

    default void useQueryFilter(String sessionId, QMQueryFilter queryFilter) throws DBException {
    }

    default List<QMTranslationHistoryItem> readSmartCompletionHistory(
        String sessionId, String dataSourceId, String logicalDataSourceName,
        String currentCatalog, String currentSchema, int maxCount) throws DBException {
        return List.of();
    }

    default void saveSmartCompletionHistory(
        String sessionId, String dataSourceId, String logicalDataSourceName,
        String currentCatalog, String currentSchema, String naturalText, String sqlText) throws DBException {
    }

    default DBPConnectionInformation getInternalDatabaseInformation() throws DBException {
        throw new DBException("No internal database");
    }

    default String ping() throws DBException {
        return "pong";
    }
}
