// Stand-in for the platform: one natural-language-to-SQL history item (none are kept here).
package org.jkiss.dbeaver.model.qm;

public class QMTranslationHistoryItem {
}
