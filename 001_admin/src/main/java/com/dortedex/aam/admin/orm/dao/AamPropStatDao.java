/*
 * Declares an optional AamPropStat lookup by prop id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropStat;

import java.util.Optional;

public interface AamPropStatDao {

    Optional<AamPropStat> findByPropid(int propid);
}
