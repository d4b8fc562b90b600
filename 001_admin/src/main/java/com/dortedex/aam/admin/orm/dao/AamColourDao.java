/*
 * Contract for listing colours, loading one by id and saving one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColour;

import java.util.List;

public interface AamColourDao {
    List<AamColour> getColors();
    AamColour getColor(Integer colorId);
    void save(AamColour color);
}
