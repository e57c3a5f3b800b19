// Stand-in for the platform: a query-history filter.
package org.jkiss.dbeaver.model.qm.filters;

public class QMCursorFilter {
}
