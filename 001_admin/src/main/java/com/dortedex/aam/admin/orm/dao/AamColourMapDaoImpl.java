/*
 * Stores colour maps, which link an object id and colouring type to an aam_colour row, through
 * nnmapper Relations over DSConf. Scheduler and calendar lookups filter on objectid plus the
 * matching NetspkEAamColouringType code. The calendar lookup and the listing build their own
 * relations with a ToOnePrim join to AamColour, and their aliases must match their SQL. Save and
 * delete go through the plain field relation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColour;
import com.dortedex.aam.admin.db.model.sub.AamColourMap;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOnePrim;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamColourMapDaoImpl implements AamColourMapDao {

    @Autowired
    private DSConf dsConf;

    Relation<AamColourMap> relation = new Relation<>(AamColourMap.class).withAlias("cm").withNonInsertableNulls();

    @Override
    public Optional<AamColourMap> getSchedulerColorMap(Integer schedulerId) {

        // Matches rows on both objectid and the SCHEDULER type code, so a calendar map for the
        // same object id is not picked up.
        List<AamColourMap> maps = relation.loadManyByFields(dsConf, Map.of(
                "objectid", schedulerId,
                "type", NetspkEAamColouringType.SCHEDULER.getCode()));
        return NeedOneUtil.getOneOpt(maps, AamColourMap.class);
    }

    @Override
    public AamColourMap getCalendarColorMap(Integer calendarId) {
        // The "ac" alias on the ToOnePrim join must match the alias used in the join clause below.
        Relation<AamColourMap> relation = new Relation<>(AamColourMap.class)
                .withAlias("acm")
                .withJoins(
                        new ToOnePrim(AamColour.class)
                                .withAlias("ac")
                );

        // Uses an inner join, so a calendar map whose colour row does not exist is not returned.
        return relation.selectOne(dsConf,
                "join aam_colour ac on ac.id = acm.colourid where acm.objectid=:objectid and acm.type=:type",
                Map.of(
                        "objectid", calendarId,
                        "type", NetspkEAamColouringType.CALENDAR.getCode()
                ));
    }

    @Override
    public void save(AamColourMap aamColourMap) {
        relation.save(dsConf, aamColourMap);
    }

    @Override
    public List<AamColourMap> getSchedulerColorMaps(Collection<Integer> ids) {
        // This local relation's aliases "cm" and "c" must match the join SQL below.
        Relation<AamColourMap> relation = new Relation<>(AamColourMap.class).withAlias("cm")
                .withJoins(
                        new ToOnePrim(AamColour.class).withAlias("c")
                );
        // The join condition both pairs each map with its colour and restricts the rows to the
        // type given there.
        return relation.selectMany(dsConf, "join aam_colour c on (cm.colourid=c.id and cm.type=8)");
    }

    @Override
    public void delete(Integer oldCalendarColourId) {
        // Deletes the colour map row whose own id equals the argument.
        relation.deleteOneById(dsConf, oldCalendarColourId);
    }
}
