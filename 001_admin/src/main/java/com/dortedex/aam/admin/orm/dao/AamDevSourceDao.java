/*
 * Declares create, update, delete and id lookup for device sources. It also declares two filtered
 * queries: one paged by name, source type, category and zone, and one unpaged by type, several
 * categories, zone and enabled state.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSource;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AamDevSourceDao {

    AamDevSource saveAamDevSource (AamDevSource aamDevSource);
    AamDevSource updateAamDevSource(AamDevSource aamDevSource);
    void         deleteAamDevSource(int id);
    AamDevSource getAamDevSource (Integer id);
    
    Page<AamDevSource> getAamDevSources(Pageable pageable, 
            String name,
            NetspkEAamSourceType types,
            NetspkEAamSourceCategory category,
            Integer zoneId);

    /**
     * Takes a collection of categories where the paged query takes a single one, and has no
     * Pageable, so it returns all matches as one list.
     */
    List<AamDevSource> getPureSources(NetspkEAamSourceType type, Collection<NetspkEAamSourceCategory> category,
            Integer zoneId, Boolean enabledState);
}
