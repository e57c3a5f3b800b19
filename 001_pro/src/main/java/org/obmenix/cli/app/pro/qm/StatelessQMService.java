/*
 * Query manager service that keeps no state: each history lookup returns an empty cursor or list,
 * and each save, delete, use or close call does nothing, so nothing written can be read back.
 * Sessions are not tracked, and openSession only hands out a new identifier. Callers get a service
 * object that needs no backing store, except for getInternalDatabaseInformation, which always
 * throws.
 */
package org.obmenix.cli.app.pro.qm;

import com.dbeaver.model.qm.QMService;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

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

public class StatelessQMService implements QMService {
    @Override
    public void closeSession(String appSessionId) {

    }

    /**
     * Empty cursors let callers that iterate history run without special cases for a missing
     * store.
     */
    @Override
    public QMEventCursor getAdminQueryHistoryCursor(QMAdminCursorFilter cursorFilter) throws DBException {
        return new QMUtils.ListCursorImpl(List.of());
    }

    @Override
    public QMEventCursor getSupervisorQueryHistoryCursor(QMAdminCursorFilter cursorFilter) throws DBException {
        return new QMUtils.ListCursorImpl(List.of());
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

    /**
     * A random UUID is generated on each call and not recorded, so two calls with the same session
     * info give different IDs, and later calls that take this ID cannot check it.
     */
    @Override
    public String openSession(QMSessionInfo sessionInfo) throws DBException {
        return UUID.randomUUID().toString();
    }

    @Override
    public List<QMTranslationHistoryItem> readSmartCompletionHistory(
        String sessionId,
        String dataSourceId,
        String logicalDataSourceName,
        String currentCatalog,
        String currentSchema,
        int maxCount
    ) throws DBException {
        return List.of();
    }

    @Override
    public void saveSmartCompletionHistory(
        String sessionId,
        String dataSourceId,
        String logicalDataSourceName,
        String currentCatalog,
        String currentSchema,
        String naturalText,
        String sqlText
    ) throws DBException {

    }

    @Override
    public void saveDataSourceConnectError(String sessionId, QMMDataSourceConnectErrorInfo dataSourceInfo) throws DBException {

    }

    /**
     * Callers must handle this DBException, because there is no internal database to describe.
     */
    @Override
    public DBPConnectionInformation getInternalDatabaseInformation() throws DBException {
        throw new DBException("Not implemented");
    }

    @Override
    public String ping() throws DBException {
        // The reply is constant and does not depend on any backing service.
        return "pong";
    }

    @Override
    public QMEventCursor getQueryHistoryCursor(QMCursorFilter cursorFilter) throws DBException {
        return new QMUtils.ListCursorImpl(List.of());
    }
}
