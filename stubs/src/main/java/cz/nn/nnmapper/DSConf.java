// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import cz.nn.nnmapper.dbprofile.DBProfile;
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
 * Database configuration: a NamedParameterJdbcTemplate on the DataSource, so every statement runs on the
 * Spring-managed (transaction-bound) connection. Only PostgreSQL is supported.
 */
public class DSConf {

    /** Creating it does not touch the database (the unit-test bean passes a DataSource without one). */
    private final NamedParameterJdbcTemplate jdbc;

    public DSConf(DataSource dataSource) {
        this.jdbc = new NamedParameterJdbcTemplate(dataSource);
    }

    /** The profile is always PostgresDBProfile; the generated SQL is PostgreSQL's, so it is not kept. */
    public DSConf(DataSource dataSource, DBProfile profile) {
        this(dataSource);
    }

    public Handle createHandle() {
        return new Handle(this);
    }

    /** Runs a query; SQL errors propagate as Spring's DataAccessException whose cause is the SQLException. */
    <R> R query(String sql, Map<String, ?> params, ResultSetExtractor<R> extractor) {
        return jdbc.query(sql, source(params), extractor);
    }

    /** Runs a statement that modifies data and maps SQL errors to SaveException. */
    int update(String sql, Map<String, ?> params) {
        try {
            return jdbc.update(sql, source(params));
        } catch (DataAccessException e) {
            throw toSaveException(e);
        }
    }

    /** Runs a data-modifying statement with RETURNING and maps SQL errors to SaveException. */
    <R> R updateReturning(String sql, Map<String, ?> params, ResultSetExtractor<R> extractor) {
        try {
            return jdbc.query(sql, source(params), extractor);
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

    private static RuntimeException toSaveException(DataAccessException e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SQLException) {
                return new SaveException(t.getMessage(), (SQLException) t);
            }
        }
        return e;
    }
}
