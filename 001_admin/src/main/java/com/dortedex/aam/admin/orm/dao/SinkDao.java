/*
 * Declares loading an AamDevSink by id and saving one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;

public interface SinkDao {

    AamDevSink getSink(Integer id);

    void save(AamDevSink aamSinkBox);
}
