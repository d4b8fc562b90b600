// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import cz.nn.nnmapper.dbprofile.DBProfile;
import cz.nn.nnmapper.dbprofile.PostgresDBProfile;
import cz.nn.nnmapper.exception.SaveException;
import cz.nn.nnmapper.handle.Handle;

import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Database configuration: the DataSource and a NamedParameterJdbcTemplate on it, so every statement runs on the
 * Spring-managed (transaction-bound) connection. Only PostgreSQL is supported.
 */
public class DSConf {

    private final DataSource dataSource;
    private final DBProfile profile;
    private volatile NamedParameterJdbcTemplate jdbc;

    public DSConf(DataSource dataSource) {
        this(dataSource, new PostgresDBProfile());
    }

    public DSConf(DataSource dataSource, DBProfile profile) {
        this.dataSource = dataSource;
        this.profile = profile;
    }

    public Handle createHandle() {
        return new Handle(this);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DBProfile getProfile() {
        return profile;
    }

    /** Created lazily: the constructor must not touch the database. */
    public NamedParameterJdbcTemplate getJdbc() {
        if (jdbc == null) {
            jdbc = new NamedParameterJdbcTemplate(dataSource);
        }
        return jdbc;
    }

    /** Runs a query; SQL errors propagate as Spring's DataAccessException whose cause is the SQLException. */
    public <R> R query(String sql, Map<String, ?> params, ResultSetExtractor<R> extractor) {
        return getJdbc().query(sql, source(params), extractor);
    }

    /** Runs a statement that modifies data and maps SQL errors to SaveException. */
    public int update(String sql, Map<String, ?> params) {
        try {
            return getJdbc().update(sql, source(params));
        } catch (DataAccessException e) {
            throw toSaveException(e);
        }
    }

    /** Runs a data-modifying statement with RETURNING and maps SQL errors to SaveException. */
    public <R> R updateReturning(String sql, Map<String, ?> params, ResultSetExtractor<R> extractor) {
        try {
            return getJdbc().query(sql, source(params), extractor);
        } catch (DataAccessException e) {
            throw toSaveException(e);
        }
    }

    private static MapSqlParameterSource source(Map<String, ?> params) {
        MapSqlParameterSource source = new MapSqlParameterSource();
        if (params != null) {
            params.forEach(source::addValue);
        }
        return source;
    }

    static RuntimeException toSaveException(DataAccessException e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SQLException) {
                return new SaveException(t.getMessage(), (SQLException) t);
            }
        }
        return e;
    }
}
