/*
 * Stores asynchronous jobs in the PostgreSQL jobs table through a named-parameter JDBC template on
 * the auxiliary data source. Each method runs one SQL statement. create inserts a job and reads
 * back its generated id. The single-field update methods change one row by id. checkLocks,
 * updateExpired and removeObsolete work across all rows. findById maps a row back to JobJson
 * through JobJsonRawMapper, which turns timestamps, intervals, arrays and jsonb columns into the
 * JSON model.
 */
package com.dortedex.aam.admin.auxil.dao;

import com.dortedex.aam.admin.api.json.JobJson;
import com.dortedex.aam.admin.mapper.MapperUtil;
import com.dortedex.aam.admin.util.AsyncJobStatus;
import com.fasterxml.jackson.databind.JsonNode;

import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.SneakyThrows;

import org.postgresql.util.PGInterval;
import org.postgresql.util.PGobject;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class JobDaoImpl implements JobDao {

    private final NamedParameterJdbcTemplate jdbc;

    public JobDaoImpl(@Qualifier("namedParJdbcAux") NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public Optional<JobJson> findById(UUID jobId) {
        // language=PostgreSQL
        var sql = "select id, created_at, modified_at, expire_in, status, active, cancel, operation, locks, request, result from jobs where id = :jobId";
        // The id is the filter, so at most one row is expected; an unknown id gives an empty list
        // and therefore Optional.empty().
        var jobs = jdbc.query(sql, Map.of("jobId", jobId), new JobJsonRawMapper());
        return jobs.stream().findFirst();
    }

    /**
     * Builds a JobJson from one row of the select in findById, converting each database type to
     * its JSON form.
     */
    static class JobJsonRawMapper implements RowMapper<JobJson> {
        @Override
        public JobJson mapRow(ResultSet rs, int rowNum) throws SQLException {
            // ISO_INSTANT writes UTC with a trailing Z, e.g. 2024-01-01T10:00:00Z, whatever the
            // server time zone is.
            var formatter = DateTimeFormatter.ISO_INSTANT;
            var result = new JobJson();
            result.setId(rs.getObject("id", UUID.class));
            result.setCreatedAt(formatter.format(rs.getTimestamp("created_at").toInstant()));
            result.setModifiedAt(formatter.format(rs.getTimestamp("modified_at").toInstant()));
            result.setExpireIn(MapperUtil.asIsoDuration(rs.getObject("expire_in", PGInterval.class)));
            // Set.of rejects duplicate or null elements, so a locks array with repeated entries
            // makes mapping this row throw.
            result.setLocks(Set.of((String[]) rs.getArray("locks").getArray()));
            result.setOperation(rs.getString("operation"));
            // valueOf needs the stored text to match an AsyncJobStatus constant name exactly; any
            // other value throws IllegalArgumentException.
            result.setStatus(AsyncJobStatus.valueOf(rs.getString("status")));
            result.setActive(rs.getBoolean("active"));
            // cancel is read as a Boolean object, so an SQL null stays null, whereas getBoolean
            // for active turns null into false.
            result.setCancel(rs.getObject("cancel", Boolean.class));
            result.setRequestInfo(MapperUtil.asJsonNode(rs.getObject("request", PGobject.class)));
            result.setResultInfo(MapperUtil.asJsonNode(rs.getObject("result", PGobject.class)));
            return result;
        }
    }

    @Override
    @SneakyThrows
    public UUID create(JobJson jobJson) {
        // language=PostgreSQL
        var sql = "insert into jobs (expire_in, operation, locks, request)" +
            "values (:expireIn, :operation, :locks, :request)";
        // Locks are sent as a VARCHAR SQL array built on this template's connection.
        var locks = MapperUtil.asSqlArray(jdbc, JDBCType.VARCHAR, jobJson.getLocks());
        // The request is wrapped in a PGobject typed jsonb so the driver sends it as jsonb rather
        // than as plain text.
        var request = new PGobject();
        request.setType("jsonb");
        request.setValue(MapperUtil.asString(jobJson.getRequestInfo()));
        var params = new MapSqlParameterSource()
            .addValue("expireIn", new PGInterval(jobJson.getExpireIn()))
            .addValue("operation", jobJson.getOperation())
            .addValue("locks", locks)
            .addValue("request", request);
        var keyHolder = new GeneratedKeyHolder();
        jdbc.update(sql, params, keyHolder);
        // Only the insert's columns are listed, so id comes from the database; it is read by name
        // from the first generated-key map and parsed through its string form.
        var idStr = String.valueOf(keyHolder.getKeyList().get(0).get("id"));
        return UUID.fromString(idStr);
    }

    @Override
    public void setCancel(UUID jobId, boolean cancel) {
        // language=PostgreSQL
        var sql = "update jobs set cancel = :cancel where id = :jobId";
        jdbc.update(sql, Map.of("jobId", jobId, "cancel", cancel));
    }

    /**
     * status is free text here, but findById later parses it with AsyncJobStatus.valueOf, so it
     * must be a constant name.
     */
    @Override
    public void setStatus(UUID jobId, String status) {
        // language=PostgreSQL
        var sql = "update jobs set status = :status where id = :jobId";
        jdbc.update(sql, Map.of("jobId", jobId, "status", status));
    }

    @Override
    public void delete(UUID jobId) {
        // language=PostgreSQL
        var sql = "delete from jobs where id = :jobId";
        jdbc.update(sql, Map.of("jobId", jobId));
    }

    @Override
    @SneakyThrows
    public boolean checkLocks(Set<String> locks) {
        // language=PostgreSQL
        var sql = "select count(*) from jobs where active and locks::text[] && cast(:locks as text[])";
        // The && operator is true when the two arrays share an element. For example, locks {a, b}
        // against an active job holding {b, c} counts 1 and returns true. An empty set overlaps
        // nothing and returns false.
        var params = new MapSqlParameterSource()
            .addValue("locks", MapperUtil.asSqlArray(jdbc, JDBCType.VARCHAR, locks));
        var count = jdbc.queryForObject(sql, params, Integer.class);
        // count(*) always returns a row, so the unboxing here never meets null.
        return count > 0;
    }

    @Override
    @SneakyThrows
    public void setResult(UUID jobId, JsonNode resultInfo) {
        // Wrapped as jsonb in the same way as the request in create.
        var result = new PGobject();
        result.setType("jsonb");
        result.setValue(MapperUtil.asString(resultInfo));
        // language=PostgreSQL
        var sql = "update jobs set result = :result where id = :jobId";
        var params = new MapSqlParameterSource()
            .addValue("jobId", jobId)
            .addValue("result", result);
        jdbc.update(sql, params);
    }

    @Override
    public void updateExpired() {
        // language=PostgreSQL
        var sql = "update jobs set status = 'EXPIRED' where active and created_at + expire_in < now()";
        // This marks active jobs whose lifetime has passed. For example, a job created at 10:00
        // with expire_in of 30 minutes becomes EXPIRED on the first run after 10:30. Only status
        // is set here; active is not touched.
        jdbc.update(sql, Map.of());
    }

    @Override
    public void removeObsolete() {
        // language=PostgreSQL
        var sql = "delete from jobs where not active and modified_at  + '3 days' < now()";
        // Only inactive jobs whose last modification is more than three days old are deleted;
        // there are no parameters, hence the empty map.
        jdbc.update(sql, Map.of());
    }
}
