// Stand-in for the platform: the database that an AI request is about, and the scope of its tables.
package org.jkiss.dbeaver.model.ai.engine;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.ai.AIDatabaseScope;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.logical.DBSLogicalDataSource;

public record AIDatabaseContext(DBSLogicalDataSource dataSource, DBCExecutionContext executionContext, AIDatabaseScope scope) {

    public static class Builder {
        private final DBSLogicalDataSource dataSource;
        private DBCExecutionContext executionContext;
        private AIDatabaseScope scope;

        public Builder(DBSLogicalDataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setExecutionContext(DBCExecutionContext executionContext) {
            this.executionContext = executionContext;
            return this;
        }

        public Builder setScope(AIDatabaseScope scope) {
            this.scope = scope;
            return this;
        }

        public AIDatabaseContext build() throws DBException {
            if (executionContext == null || scope == null) {
                throw new DBException("AI database context needs an execution context and a scope");
            }
            return new AIDatabaseContext(dataSource, executionContext, scope);
        }
    }
}
