/*
 * A DataSource that opens a new JDBC connection through DriverManager on every call, with nothing
 * pooled or cached. The URL and credentials are fixed at construction. Logging and login-timeout
 * calls pass straight to DriverManager, whose settings are global to the JVM. Unwrapping only
 * succeeds for interfaces this object itself implements.
 */
package cz.selletec.common.dbutil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Minimal {@link DataSource} without pooling: every {@link #getConnection()} opens a new connection by {@link DriverManager}.
 */
public class SimplePrimitiveDataSource implements DataSource {

	/**
	 * Passed to DriverManager unchanged on every connect, so an invalid URL only shows up on the
	 * first getConnection.
	 */
	private String url;
	private String username;
	private String password;

	public SimplePrimitiveDataSource(String url, String username, String password) {
		this.url = url;
		this.username = username;
		this.password = password;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, username, password);
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		return DriverManager.getConnection(url, username, password);
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return DriverManager.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		// This changes DriverManager's global writer, so it affects every connection in the JVM,
		// not just those from this instance.
		DriverManager.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		// Like the log writer, the timeout is held by DriverManager for the whole JVM. Setting it
		// here changes it for all other DriverManager users too.
		DriverManager.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return DriverManager.getLoginTimeout();
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns this object itself when it implements the requested interface. Anything else
		// throws, as the JDBC Wrapper contract requires.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("Not a wrapper for " + iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

}
