/*
 * Empties every base table of a schema that a pluggable predicate selects, listing them from
 * information_schema.tables. Triggers are disabled on all chosen tables before any rows are
 * deleted and re-enabled in a finally block, so the deletes run without trigger side effects and
 * the triggers are restored even when a delete fails. The rows are removed with DELETE, and all
 * statements share one connection.
 */
package cz.selletec.common.dbutil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.function.Function;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TablesTruncater {
	private static final Logger LOGGER = LoggerFactory.getLogger(TablesTruncater.class);
	
	private static final String LIST_TABLES = "select * from information_schema.tables where table_schema=? and table_type='BASE TABLE'";
    
	/**
	 * Receives a table name and returns whether to empty that table; the default keeps every
	 * table, and a decider that returns null causes a NullPointerException on unboxing.
	 */
	private Function<String, Boolean> truncateDecider = (t)->true;

	private DataSource dataSource;

	public TablesTruncater(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void truncate(String schema) {
		LOGGER.info("Truncating tables in schema {}...", schema);
		try (Connection connection = dataSource.getConnection()) {

			PreparedStatement prepareStatement = connection.prepareStatement(LIST_TABLES);
			prepareStatement.setString(1, schema);
			ArrayList<String> tables = new ArrayList<>();
			ResultSet resultSet = prepareStatement.executeQuery();
			while (resultSet.next()) {
				String tableName = resultSet.getString("table_name");
				if (truncateDecider.apply(tableName)) {
					tables.add(tableName);
				}
			}
			resultSet.close();
			try {
				// All tables have their triggers disabled before the first delete; in PostgreSQL,
				// ALL also covers foreign key triggers, so the order of deletion does not matter.
				for (String table : tables) {
					Statement createStatement = connection.createStatement();
					createStatement.execute("ALTER TABLE " + quoteIdentifier(schema) + "." + quoteIdentifier(table) + " DISABLE TRIGGER ALL");
				}
				for (String table : tables) {
					LOGGER.trace("Truncating {}", table);
					Statement createStatement = connection.createStatement();
					createStatement.execute("DELETE FROM " + quoteIdentifier(schema) + "." + quoteIdentifier(table));
				}
			} finally {
				for (String table : tables) {
					Statement createStatement = connection.createStatement();
					createStatement.execute("ALTER TABLE " + quoteIdentifier(schema) + "." + quoteIdentifier(table) + " ENABLE TRIGGER ALL");
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException("Unable to truncate tables", e);
		}
		LOGGER.info("Truncating finished");
	}

	// quotes an SQL identifier so that it cannot alter the statement
	private static String quoteIdentifier(String name) {
		// Doubles embedded quotes and wraps the name in double quotes, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public void setTruncateDecider(Function<String, Boolean> truncateDecider) {
		this.truncateDecider = truncateDecider;
	}
	
}
