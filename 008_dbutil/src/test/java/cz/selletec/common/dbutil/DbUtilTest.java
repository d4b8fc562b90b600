/*
 * Integration tests that run the table truncater and the concurrent schema synchronizer against a
 * local PostgreSQL server. They create the test database on first run. Both tests share one
 * non-pooled data source and two helpers that open a fresh connection for each call. Each test
 * drops its schema first, so leftovers from an earlier run do not change the results.
 */
package cz.selletec.common.dbutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the local PostgreSQL (127.0.0.1:5432, user postgres, trust auth) in database dbutil_test.
 */
class DbUtilTest {

	/**
	 * Ends with a slash so that a database name can be appended, giving either the maintenance
	 * database or the test database.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String DB = "dbutil_test";

	private static SimplePrimitiveDataSource dataSource;

	@BeforeAll
	static void createDatabase() throws SQLException {
		// Connects to the default postgres database because the test database may not exist yet.
		try (Connection connection = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement statement = connection.createStatement()) {
			// CREATE DATABASE fails if the database already exists, so it runs only when
			// pg_database has no row with that name.
			ResultSet resultSet = statement.executeQuery("select 1 from pg_database where datname = '" + DB + "'");
			if (!resultSet.next()) {
				statement.execute("create database " + DB);
			}
		}
		// Shared by both tests and by the helper methods below.
		dataSource = new SimplePrimitiveDataSource(SERVER + DB, "postgres", "");
	}

	@Test
	void truncatesTablesChosenByDecider() throws SQLException {
		// Dropping with cascade first makes the test repeatable. The child table references the
		// parent, so truncating parent also requires truncating child, while kept stays out.
		execute("drop schema if exists trunc cascade",
				"create schema trunc",
				"create table trunc.parent(id int primary key)",
				"create table trunc.child(id int, parent_id int references trunc.parent(id))",
				"create table trunc.kept(id int)",
				"insert into trunc.parent values (1)",
				"insert into trunc.child values (1, 1)",
				"insert into trunc.kept values (1)");

		TablesTruncater truncater = new TablesTruncater(dataSource);
		// The decider is expected to receive the bare table name without its schema, so "kept"
		// alone excludes trunc.kept.
		truncater.setTruncateDecider(table -> !table.equals("kept"));
		truncater.truncate("trunc");

		assertEquals(0, count("trunc.parent"));
		assertEquals(0, count("trunc.child"));
		assertEquals(1, count("trunc.kept"));
	}

	@Test
	void synchronizerLocksSchemaUntilReleased() throws SQLException {
		// Drops the schema where the synchronizer keeps its lock rows. The later count of
		// test_manager.manager then relies on acquire creating that table.
		execute("drop schema if exists test_manager cascade");
		// Two instances on the same schema name stand in for two competing processes.
		ConcurrentDBSynchronizer first = new ConcurrentDBSynchronizer(dataSource, "locked_schema");
		ConcurrentDBSynchronizer second = new ConcurrentDBSynchronizer(dataSource, "locked_schema");

		first.acquire();
		// While the first instance holds the lock, the second's acquire(1) is expected to fail
		// with a RuntimeException.
		assertThrows(RuntimeException.class, () -> second.acquire(1));
		first.release();
		second.acquire(1);
		// While the lock is held there is exactly one row, and release removes it.
		assertEquals(1, count("test_manager.manager"));
		second.release();
		assertEquals(0, count("test_manager.manager"));
	}

	/**
	 * Each call opens and closes its own connection. With JDBC's default autocommit, every
	 * statement is committed at once and is visible to the code under test.
	 */
	private static void execute(String... sqls) throws SQLException {
		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
			for (String sql : sqls) {
				statement.execute(sql);
			}
		}
	}

	/**
	 * The table name is concatenated into the SQL, which works here because only fixed names are
	 * passed.
	 */
	private static int count(String table) throws SQLException {
		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
			ResultSet resultSet = statement.executeQuery("select count(*) from " + table);
			resultSet.next();
			return resultSet.getInt(1);
		}
	}
}
