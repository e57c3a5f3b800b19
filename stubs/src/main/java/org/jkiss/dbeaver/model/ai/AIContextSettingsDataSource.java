// Stand-in for the platform: the AI settings saved with a data source.
package org.jkiss.dbeaver.model.ai;

import com.dbeaver.model.datasource.DataSourceDescriptorPro;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public class AIContextSettingsDataSource {
    private final DBPDataSourceContainer dataSourceContainer;

    public AIContextSettingsDataSource(DBPDataSourceContainer dataSourceContainer) {
        this.dataSourceContainer = dataSourceContainer;
    }

    /**
     * The saved scope, or null when the data source has none.
     */
    public AIDatabaseScope getScope() {
        if (dataSourceContainer instanceof DataSourceDescriptorPro descriptor && descriptor.getAiScope() != null) {
            return AIDatabaseScope.valueOf(descriptor.getAiScope());
        }
        return null;
    }
}
