// Stand-in for the platform: a saved query-history filter (none are kept here).
package org.jkiss.dbeaver.model.qm;

public class QMQueryFilter {
}
