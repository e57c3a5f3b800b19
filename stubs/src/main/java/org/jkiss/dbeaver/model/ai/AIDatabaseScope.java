// Stand-in for the platform: which tables the AI is given.
package org.jkiss.dbeaver.model.ai;

public enum AIDatabaseScope {
    CURRENT_SCHEMA,
    CURRENT_DATABASE,
    CURRENT_DATASOURCE
}
