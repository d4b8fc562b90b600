/*
 * Declares creating a sink for a device, loading one sink by id, and saving one back.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;

public interface AamDevSinkDao {

    Integer createDevSinkWithDefaults(Integer id, Integer outputGain);

    AamDevSink getAamDevSink(Integer sinkId);

    AamDevSink updateAamDevSink(AamDevSink aamDevSink);
}
