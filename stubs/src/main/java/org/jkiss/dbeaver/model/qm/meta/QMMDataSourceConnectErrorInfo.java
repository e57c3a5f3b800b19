// Stand-in for the platform: a failed connection of a data source, as the query manager records it.
package org.jkiss.dbeaver.model.qm.meta;

public record QMMDataSourceConnectErrorInfo(String dataSourceId, String dataSourceName, String errorMessage) {
}
