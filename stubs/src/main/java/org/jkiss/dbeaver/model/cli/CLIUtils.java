// Stand-in for the platform: option names, tables and property help for the commands.
package org.jkiss.dbeaver.model.cli;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;

public class CLIUtils {

    /**
     * "--file.id" gives "file.id".
     */
    public static String normalizeOptionName(String optionName) {
        return optionName.replaceFirst("^-+", "");
    }

    /**
     * Columns are the keys of the first row, each as wide as its widest cell.
     */
    public static String formatAsTable(List<Map<String, String>> rows) {
        if (rows.isEmpty()) {
            return "";
        }
        List<String> columns = new ArrayList<>(rows.get(0).keySet());
        int[] widths = new int[columns.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columns.get(i).length();
            for (Map<String, String> row : rows) {
                widths[i] = Math.max(widths[i], String.valueOf(row.get(columns.get(i))).length());
            }
        }
        StringBuilder table = new StringBuilder();
        appendLine(table, columns, widths);
        for (Map<String, String> row : rows) {
            appendLine(table, columns.stream().map(c -> String.valueOf(row.get(c))).toList(), widths);
        }
        return table.toString().stripTrailing();
    }

    private static void appendLine(StringBuilder table, List<String> cells, int[] widths) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < widths.length; i++) {
            line.append(String.format("%-" + widths[i] + "s  ", cells.get(i)));
        }
        table.append(line.toString().stripTrailing()).append('\n');
    }

    public static void collectPropertyHelpDescriptionText(DBPPropertyDescriptor property, StringBuilder text) {
        text.append(property.getDescription());
        if (property.getDefaultValue() != null) {
            text.append(" (default: ").append(property.getDefaultValue()).append(')');
        }
    }
}
