// Stand-in for the platform: an administrator's query-history filter.
package org.jkiss.dbeaver.model.qm.filters;

public class QMAdminCursorFilter extends QMCursorFilter {
}
