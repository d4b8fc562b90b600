/*
 * Static helpers for PostgreSQL-specific JDBC values. They format an interval as an ISO-8601
 * duration, read a json or jsonb object into a Jackson tree and write a tree back to text, and
 * build a SQL array on a connection taken through a Spring JDBC template. Each JSON helper creates
 * its own ObjectMapper per call and rewraps Jackson failures as IllegalArgumentException.
 */
package com.dortedex.aam.admin.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.sql.Array;
import java.sql.Connection;
import java.sql.JDBCType;
import java.util.Collection;

import org.postgresql.util.PGInterval;
import org.postgresql.util.PGobject;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class MapperUtil {
    public static String asIsoDuration(PGInterval interval) {
        /*
         * ISO-8601 duration format
         * P [years Y] [months M] [days D]
         * T [hours H] [minutes M] [seconds[.Fraction] S]
         */
        StringBuilder sb = new StringBuilder("P");
        if (interval.getYears() != 0) {
            sb.append(interval.getYears()).append('Y');
        }
        if (interval.getMonths() != 0) {
            sb.append(interval.getMonths()).append('M');

        }
        if (interval.getDays() != 0) {
            sb.append(interval.getDays()).append('D');
        }
        // T is written only when a time part is nonzero, and it keeps months (before T) apart from
        // minutes (after T); for example, 1 year, 2 days and 3 hours give P1Y2DT3H.
        if (interval.getHours() != 0 || interval.getMinutes() != 0 || interval.getSeconds() != 0) {
            sb.append('T');
        }
        if (interval.getHours() != 0) {
            sb.append(interval.getHours()).append('H');
        }
        if (interval.getMinutes() != 0) {
            sb.append(interval.getMinutes()).append('M');
        }
        if (interval.getSeconds() != 0) {
            sb.append(interval.getWholeSeconds()).append('S');
        }
        if (sb.length() == 1) {
            // If no values are entered, append zero seconds, because P is neutral value
            sb.append("T0S");
        }
        return sb.toString();
    }

    public static JsonNode asJsonNode(PGobject o) {
        if(o != null && o.getValue() != null) {
            final String type = o.getType();
            // A case-insensitive prefix check accepts both json and jsonb column types; a null
            // object or null value has already returned null before the type is looked at.
            if(!type.toLowerCase().startsWith("json")) {
                throw new IllegalArgumentException("Incorrect type: "+type+", jsonb expected");
            }
            ObjectMapper mapper = new ObjectMapper();
            try {
                return mapper.readTree(o.getValue());
            } catch (IOException e) {
                throw new IllegalArgumentException("JSON reading/parsing error: "+o.getValue());
            }
        } else {
            return null;
        }
    }

    public static <T> Array asSqlArray(NamedParameterJdbcTemplate jdbc, JDBCType type, Collection<T> col) {
        // The lambda runs as a connection callback inside the template, so the driver creates the
        // array on a connection the template obtains; the element type name comes from
        // JDBCType.getName(), e.g. INTEGER.
        return jdbc.getJdbcOperations()
                .execute((Connection con) -> con.createArrayOf(type.getName(), col.toArray()));
    }

    public static String asString(JsonNode node) {
        if(node == null) {
            return null;
        } else {
            final ObjectMapper mapper = new ObjectMapper();
            try {
                return mapper.writeValueAsString(node);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException("JSON processing error: "+e.getMessage());
            }
        }
    }
}
