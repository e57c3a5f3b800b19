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
        StringBuilder format = new StringBuilder();
        for (String column : columns) {
            int width = rows.stream().mapToInt(row -> String.valueOf(row.get(column)).length()).max().orElse(0);
            format.append("%-").append(Math.max(width, column.length())).append("s  ");
        }
        StringBuilder table = new StringBuilder(String.format(format.toString(), columns.toArray()).stripTrailing());
        for (Map<String, String> row : rows) {
            table.append('\n').append(String.format(format.toString(), columns.stream().map(row::get).toArray()).stripTrailing());
        }
        return table.toString();
    }

    public static void collectPropertyHelpDescriptionText(DBPPropertyDescriptor property, StringBuilder text) {
        text.append(property.getDescription());
    }
}
