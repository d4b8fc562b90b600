package com.dortedex.aam.admin.util;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * Datasource standing in for the auxiliary database when running with the profile "test"
 * (see {@link SpringEnv#isPureUnitTest}). It has no database behind it: asking it for a connection fails.
 */
public class FakeMockDatasource extends AbstractDataSource {

    @Override
    public Connection getConnection() throws SQLException {
        throw new SQLException("FakeMockDatasource has no database (profile test)");
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return getConnection();
    }
}
