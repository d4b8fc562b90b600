// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.util.dbpopulator;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs an SQL script statement by statement on the given connection (which the caller closes). */
public final class DBPopulator {

    private static final Pattern DOLLAR_TAG = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)?\\$");

    private DBPopulator() {
    }

    public static void populate(Connection connection, String script) {
        try (Statement statement = connection.createStatement()) {
            for (String sql : split(script)) {
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    throw new IllegalStateException("Script statement failed: " + sql, e);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits on ';' outside quotes, $tag$ bodies and comments; pieces with nothing but comments are dropped. */
    private static List<String> split(String script) {
        List<String> statements = new ArrayList<>();
        int start = 0;
        boolean code = false;
        int i = 0;
        int n = script.length();
        while (i < n) {
            char c = script.charAt(i);
            char next = i + 1 < n ? script.charAt(i + 1) : 0;
            if (c == '-' && next == '-') {
                int end = script.indexOf('\n', i);
                i = end < 0 ? n : end + 1;
                continue;
            }
            if (c == '/' && next == '*') {
                int depth = 1;
                i += 2;
                while (i < n && depth > 0) {
                    if (script.startsWith("/*", i)) {
                        depth++;
                        i += 2;
                    } else if (script.startsWith("*/", i)) {
                        depth--;
                        i += 2;
                    } else {
                        i++;
                    }
                }
                continue;
            }
            if (c == ';') {
                if (code) {
                    statements.add(script.substring(start, i).trim());
                }
                start = ++i;
                code = false;
                continue;
            }
            if (!Character.isWhitespace(c)) {
                code = true;
            }
            if (c == '\'' || c == '"') {
                boolean escapes = c == '\'' && i > 0 && (script.charAt(i - 1) == 'E' || script.charAt(i - 1) == 'e')
                        && (i < 2 || !Character.isLetterOrDigit(script.charAt(i - 2)));
                i++;
                while (i < n && script.charAt(i) != c) {
                    i += escapes && script.charAt(i) == '\\' ? 2 : 1;
                }
                i++;
                continue;
            }
            if (c == '$') {
                Matcher m = DOLLAR_TAG.matcher(script).region(i, n);
                if (m.lookingAt() && (i == 0 || !Character.isLetterOrDigit(script.charAt(i - 1)) && script.charAt(i - 1) != '_')) {
                    int end = script.indexOf(m.group(), m.end());
                    i = end < 0 ? n : end + m.group().length();
                    continue;
                }
            }
            i++;
        }
        if (code) {
            statements.add(script.substring(start).trim());
        }
        return statements;
    }
}
