/*
 * Uses a row in the table test_manager.manager as a lock on a named schema, so that separate
 * processes sharing one database take turns using it. Acquiring inserts a row keyed by the schema
 * name, and the table's unique constraint rejects a second holder. A holder's row is deleted once
 * its creation time plus its timeout lies in the past by the database clock. The instance keeps
 * the UUID of the row it inserted, so that release() removes only its own lock, while
 * forceRelease() removes whoever holds it.
 */
package cz.selletec.common.dbutil;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.UUID;

import javax.sql.DataSource;

public class ConcurrentDBSynchronizer {

	private static final String TEST_MANAGER_SELECT = "select *, now() tm from test_manager.manager where schema_name=?";
	private static final String TEST_MANAGER_SCHEMA = "create schema test_manager";
	private static final String TEST_MANAGER_TABLE = "create table test_manager.manager(schema_name varchar(255) not null unique, username varchar(50), created timestamp not null default now(), timeout_seconds integer default 60, id varchar(255) not null)";
	private static final String TEST_MANAGER_RELEASE = "delete from test_manager.manager where id=?";
	private static final String TEST_MANAGER_FORCE = "delete from test_manager.manager where schema_name=?";
	private static final String TEST_MANAGER_ACQUIRE = "insert into test_manager.manager (schema_name, username, timeout_seconds, id) values(?, ?, ?, ?)";
 
	private DataSource dataSource;
	private String schema;
	/**
	 * UUID of the row this instance inserted, or null when it holds no lock; set only by a
	 * successful acquire.
	 */
	private String acquiredId;

	public ConcurrentDBSynchronizer(DataSource dataSource, String schema) {
		this.dataSource = dataSource;
		this.schema = schema;
	}

	public void acquire() {
		acquire(200);
	}
	
	public void acquire(int maxWaitTimeoutSeconds) {
		acquire(maxWaitTimeoutSeconds, 60);
	}
	
	public void acquire(int maxWaitTimeoutSeconds, int createTimeoutSeconds) {
		try (Connection connection = dataSource.getConnection()) {
			// Absolute deadline in milliseconds, checked only after a failed insert, so at least
			// one insert is always attempted.
			long waitUntil = System.currentTimeMillis() + maxWaitTimeoutSeconds*1000;
			// The query also returns the database's now() as tm, so expiry compares two timestamps
			// from the same server clock rather than the local one.
			PreparedStatement prepareStatement = connection.prepareStatement(TEST_MANAGER_SELECT);
			prepareStatement.setString(1, schema);
			ResultSet resultSet;
			try {
				resultSet = prepareStatement.executeQuery();
			} catch(Exception e) {
				// initial
				createTestManager(connection);
				resultSet = prepareStatement.executeQuery();
			} 
			
			while(true) {
				if (resultSet.next()) {
					String id = resultSet.getString("id");
					Timestamp timestamp = resultSet.getTimestamp("created");
					Timestamp now = resultSet.getTimestamp("tm");
					int timeout = resultSet.getInt("timeout_seconds");
					long time, timeNow;
					// A lock is stale when created + timeout < now, all in whole seconds: created
					// at 1000 with timeout 60 and now 1070 gives 1060 < 1070, so that row is
					// deleted by its id and the insert below can succeed.
					if((time = timestamp.getTime()/1000) + timeout < (timeNow=now.getTime()/1000)) {
						PreparedStatement releaseStatement = connection.prepareStatement(TEST_MANAGER_RELEASE);
						releaseStatement.setString(1, id);
						releaseStatement.execute();
					}
				}
				resultSet.close();
				try {
					PreparedStatement asquireStatement = connection.prepareStatement(TEST_MANAGER_ACQUIRE);
					asquireStatement.setString(1, schema);
					// The owner is recorded as the local host address and the OS user name joined
					// by a colon, which the timeout message later shows.
					asquireStatement.setString(2, InetAddress.getLocalHost().getHostAddress()+":"+System.getProperty("user.name"));
					// The lease length written into the row, which other waiters use to decide
					// when this lock has expired.
					asquireStatement.setInt(3, createTimeoutSeconds);
					String id = UUID.randomUUID().toString();
					asquireStatement.setString(4, id);
					asquireStatement.execute();
					acquiredId = id;
					return;
				} catch(SQLException e) {
					// A failed insert means another holder owns the schema; wait half a second and
					// re-read its row, which the next loop pass checks for expiry again.
					Thread.sleep(500);
					resultSet = prepareStatement.executeQuery();
					// Past the deadline, report the current holder if a row is still there,
					// otherwise give a generic message.
					if (waitUntil<System.currentTimeMillis()) {
						// timeout
						if (resultSet.next()) {
							String username = resultSet.getString("username");
							Timestamp timestamp = resultSet.getTimestamp("created");
							int timeout = resultSet.getInt("timeout_seconds");
							resultSet.close();
							throw new RuntimeException(username+" has locked schema "+schema+" since "+timestamp+" for "+timeout+" s but your timeout maxWaitTimeoutSeconds "+maxWaitTimeoutSeconds+" expired");
						} else {
							throw new RuntimeException("Unable to acquire schema "+schema+" because maxWaitTimeoutSeconds "+maxWaitTimeoutSeconds+" expired");
						}
					}
				}
				
			} 
			
		} catch (Exception e) {
			throw new RuntimeException("Unable to truncate tables", e);
		}
	}

	private void createTestManager(Connection connection) {
		try {
			// Schema creation errors are ignored, but a failure to create the table ends
			// acquisition.
			try {
				PreparedStatement prepareStatement = connection.prepareStatement(TEST_MANAGER_SCHEMA);
				prepareStatement.execute();
			} catch(Exception e) {
				// schema may already exist
			}
			PreparedStatement prepareStatement = connection.prepareStatement(TEST_MANAGER_TABLE);
			prepareStatement.execute();
		} catch (SQLException e) {
			throw new RuntimeException("Unable to create schema test_manager");
		}
	}

	public void release() {
		// Only an instance that acquired the lock may release it.
		if (acquiredId==null) {
			throw new RuntimeException("Illegal state exception - db schema was not acquired by this ConcurrentDBSynchronizer instance");
		}
		try (Connection connection = dataSource.getConnection()) {
			PreparedStatement releaseStatement = connection.prepareStatement(TEST_MANAGER_RELEASE);
			releaseStatement.setString(1, acquiredId);
			releaseStatement.execute();
		} catch (SQLException e) {
			throw new RuntimeException("Problems to release ConcurrentDBSynchronizer lock", e);
		}
		// Reached only when the delete did not throw, so a failed release keeps the id for a
		// retry.
		acquiredId = null;
	}
	
	public void forceRelease() {
		// Deletes the lock row for this schema whatever its owner or id.
		try (Connection connection = dataSource.getConnection()) {
			PreparedStatement releaseStatement = connection.prepareStatement(TEST_MANAGER_FORCE);
			releaseStatement.setString(1, schema);
			releaseStatement.execute();
		} catch (SQLException e) {
			throw new RuntimeException("Problems to release ConcurrentDBSynchronizer lock", e);
		}
		acquiredId = null;
	}

	public static void main(String[] args) {
		SimplePrimitiveDataSource simpleDataSource = new SimplePrimitiveDataSource("jdbc:postgresql://localhost:5432/selletec", "postgres", "changeme");
		
		ConcurrentDBSynchronizer concurrentDBSynchronizer = new ConcurrentDBSynchronizer(simpleDataSource, "public");
		// Waits up to 10 seconds for the lock and holds it with a 120 second lease while the
		// tables are cleared.
		concurrentDBSynchronizer.acquire(10, 120);

		TablesTruncater tablesTruncater = new TablesTruncater(simpleDataSource);
		tablesTruncater.truncate("public");
		concurrentDBSynchronizer.release();
	}
}
