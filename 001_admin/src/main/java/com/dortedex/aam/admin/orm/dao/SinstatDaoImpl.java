/*
 * Zeroes chosen counters in aam_dev_sink_stat by running UPDATE statements through RsCommand, and
 * reads rows through a Relation created on each call. Both reset methods get their SET fragment
 * and bound parameters from buildSetClause, returned in a SqlAndParams. When no flag in
 * ResetSinkstatJson is set, both methods return without touching the database. resetAllSinkstats
 * has no WHERE clause, so it zeroes the chosen counters in every row.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SinstatDaoImpl implements SinstatDao {

    @Autowired
    private DSConf dsConf;

    @Override
    public void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson) {
        String sql = "update aam_dev_sink_stat set ";
        Map<String, Object> paramsMap = new HashMap<>();

        SqlAndParams sqlAndParams = buildSetClause(resetSinkstatJson);
        // Each set flag adds exactly one parameter, so an empty map means no flags are set. Going
        // on would produce "set  where ...", which is not valid SQL.
        if (sqlAndParams.params.size() == 0) {
            return;
        }

        sql += sqlAndParams.sql;
        paramsMap.putAll(sqlAndParams.params);

        // The leading space is needed because the SET fragment ends directly after the last
        // parameter name.
        sql += " where sinkid=:sinkid";
        paramsMap.put("sinkid", sinkId);

        RsCommand.execute(dsConf, sql, paramsMap);
    }

    @Override
    public void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson) {
        String sql = "update aam_dev_sink_stat set ";
        Map<String, Object> paramsMap = new HashMap<>();

        SqlAndParams sqlAndParams = buildSetClause(resetSinkstatJson);
        if (sqlAndParams.params.size() == 0) {
            return;
        }

        sql += sqlAndParams.sql;
        paramsMap.putAll(sqlAndParams.params);

        // No WHERE clause is appended, so the update applies to all sink rows.
        RsCommand.execute(dsConf, sql, paramsMap);
    }

    /**
     * Each set flag appends ", col=:col" and binds 0 under the same name, always in this fixed
     * column order. With only resetLost and resetRx set, the result is " lost=:lost, rx=:rx" with
     * lost=0 and rx=0.
     */
    private SqlAndParams buildSetClause(ResetSinkstatJson resetSinkstatJson) {
        String sql = "";
        Map<String, Object> params = new HashMap<>();

        if (resetSinkstatJson.isResetAvrDelay()) {
            sql += ", avrdelay=:avrdelay";
            params.put("avrdelay", 0);
        }
        if (resetSinkstatJson.isResetCorrection()) {
            sql += ", correction=:correction";
            params.put("correction", 0);
        }
        if (resetSinkstatJson.isResetOverrun()) {
            sql += ", overrun=:overrun";
            params.put("overrun", 0);
        }
        if (resetSinkstatJson.isResetLost()) {
            sql += ", lost=:lost";
            params.put("lost", 0);
        }
        if (resetSinkstatJson.isResetResync()) {
            sql += ", resync=:resync";
            params.put("resync", 0);
        }
        if (resetSinkstatJson.isResetRx()) {
            sql += ", rx=:rx";
            params.put("rx", 0);
        }
        if (resetSinkstatJson.isResetUnderrun()) {
            sql += ", underrun=:underrun";
            params.put("underrun", 0);
        }

        // drop the leading comma
        if (sql.length() > 0) {
            // Removes only the first comma and keeps the space after it. That space is harmless
            // after "set ".
            sql = sql.substring(1);
        }

        return new SqlAndParams(sql, params);
    }

    /**
     * Plain holder pairing the SET fragment with its named parameters; the fields are public and
     * mutable.
     */
    static class SqlAndParams {
        public String sql;
        public Map<String, Object> params;

        public SqlAndParams(String sql, Map<String, Object> params) {
            this.sql = sql;
            this.params = params;
        }
    }

    @Override
    public AamDevSinkStat getSinkstat(Integer sinkId) {
        Relation<AamDevSinkStat> relation = new Relation<>(AamDevSinkStat.class);
        // sinkId is passed straight through as the row id, so a stat row is looked up by the id of
        // its sink.
        AamDevSinkStat aamDevSinkStat = relation.loadOneById(dsConf, sinkId);
        return aamDevSinkStat;
    }

    @Override
    public List<AamDevSinkStat> getSinkstats() {
        Relation<AamDevSinkStat> relation = new Relation<>(AamDevSinkStat.class);
        List<AamDevSinkStat> sinkstats = relation.loadManyAll(dsConf);
        return sinkstats;
    }
}
