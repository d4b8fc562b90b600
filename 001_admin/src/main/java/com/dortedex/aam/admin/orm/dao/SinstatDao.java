/*
 * Declares zeroing chosen sink statistic counters, for one sink or all rows, and reading
 * statistics.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;

import java.util.List;

public interface SinstatDao {

    void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson);
    void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson);

    AamDevSinkStat getSinkstat(Integer sinkId);

    List<AamDevSinkStat> getSinkstats();
}
