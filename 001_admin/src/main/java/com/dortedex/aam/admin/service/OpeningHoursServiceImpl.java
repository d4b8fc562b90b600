/*
 * Keeps the weekly opening hours of a property, either the one behind the private leader site or
 * the one behind a content zone. It converts between an OpeningHoursJson with open, close and
 * active values per weekday and a stored DbItfOpeningHours record whose items each hold a day
 * mask, a start hour and minute, and a length in minutes. Updates load the record for the property
 * id, or a new one, and merge each day into its items through remapDays, findDay and updateDay or
 * createDay. They then set the owner fields and save, retrying on SaveException. Reads load the
 * record, or an empty one, and fill the JSON through remapDaysToJson.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.site.OpeningHoursJson;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHours;
import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.DbItfOpeningHoursDao;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerDay;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.SaveException;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class OpeningHoursServiceImpl implements OpeningHoursService {

    /**
     * The three DAOs come in through the constructor, and the service keeps no other state, so
     * calls share nothing but the database.
     */
    private final DbItfOpeningHoursDao dbItfOpeningHoursDao;
    private final AamSiteDao aamSiteDao;
    private final AamZoneDao aamZoneDao;

    public OpeningHoursServiceImpl(DbItfOpeningHoursDao dbItfOpeningHoursDao, AamSiteDao aamSiteDao,
            AamZoneDao aamZoneDao) {
        this.dbItfOpeningHoursDao = dbItfOpeningHoursDao;
        this.aamSiteDao = aamSiteDao;
        this.aamZoneDao = aamZoneDao;
    }

    /**
     * Builds a new item for one weekday, storing the start as separate hour and minute fields and
     * the span as a length in minutes rather than as a close time.
     */
    private DbItfOpeningHoursItems createDay(DbitfESchedulerDay day, LocalTime start, LocalTime end, Boolean active) {
        DbItfOpeningHoursItems dbItfOpeningHoursItems = new DbItfOpeningHoursItems();
        dbItfOpeningHoursItems.setDaymask(day.getCode());
        dbItfOpeningHoursItems.setTimehourstart(start.getHour());
        dbItfOpeningHoursItems.setTimeminstart(start.getMinute());

        // Closing past midnight wraps into the next day; 00:00-00:00 means the whole day
        long minutes = ChronoUnit.MINUTES.between(start, end);
        // An overnight span gives a negative difference, for example 22:00 to 02:00 gives -1200,
        // and adding 1440 turns it into 240.
        if (minutes < 0) {
            minutes += 24 * 60;
        } else if (minutes == 0 && start.getHour() == 0 && start.getMinute() == 0) {
            // Only a midnight start is widened this way; equal times such as 08:00 to 08:00 keep
            // length 0.
            minutes += 24 * 60;
        }
        // After the adjustment the length lies between 0 and 1440, so the cast to int cannot
        // overflow.
        dbItfOpeningHoursItems.setLength((int) minutes);
        // A null active flag is stored as false.
        dbItfOpeningHoursItems.setActive(Boolean.TRUE.equals(active));
        return dbItfOpeningHoursItems;
    }

    /**
     * Does the same work as createDay, but on an item already in the list, so the stored object is
     * changed in place; both methods must apply the same length rule.
     */
    private void updateDay(DbItfOpeningHoursItems dbItfOpeningHoursItems, DbitfESchedulerDay day, LocalTime start,
            LocalTime end, Boolean active) {
        dbItfOpeningHoursItems.setDaymask(day.getCode());
        dbItfOpeningHoursItems.setTimehourstart(start.getHour());
        dbItfOpeningHoursItems.setTimeminstart(start.getMinute());

        // Closing past midnight wraps into the next day; 00:00-00:00 means the whole day
        long minutes = ChronoUnit.MINUTES.between(start, end);
        if (minutes < 0) {
            minutes += 24 * 60;
        } else if (minutes == 0 && start.getHour() == 0 && start.getMinute() == 0) {
            minutes += 24 * 60;
        }
        dbItfOpeningHoursItems.setLength((int) minutes);
        dbItfOpeningHoursItems.setActive(Boolean.TRUE.equals(active));
    }

    /**
     * Merges the seven days in order from Monday to Sunday, changing the list it is given and
     * adding to it. When an open time is given, the matching close time is expected as well, since
     * the span is computed from both. Because updateDay rewrites the day mask to a single day's
     * code, an item that covered Monday and Tuesday ends up covering only Monday, and Tuesday then
     * gets a newly added item.
     */
    private void remapDays(List<DbItfOpeningHoursItems> items, OpeningHoursJson openHoursJson) {
        DbItfOpeningHoursItems mondayItem = findDay(items, DbitfESchedulerDay.MONDAY);
        if (openHoursJson.getMonOpen() != null) {
            if (mondayItem != null) {
                updateDay(mondayItem, DbitfESchedulerDay.MONDAY, openHoursJson.getMonOpen(), openHoursJson.getMonClose(),
                        openHoursJson.getMonActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.MONDAY, openHoursJson.getMonOpen(),
                        openHoursJson.getMonClose(), openHoursJson.getMonActive()));
            }
        } else if (mondayItem != null) {
            // A missing open time only deactivates the existing item; its times and the item
            // itself are kept.
            mondayItem.setActive(false);
        }
        DbItfOpeningHoursItems tuesdayItem = findDay(items, DbitfESchedulerDay.TUESDAY);
        if (openHoursJson.getTueOpen() != null) {
            if (tuesdayItem != null) {
                updateDay(tuesdayItem, DbitfESchedulerDay.TUESDAY, openHoursJson.getTueOpen(),
                        openHoursJson.getTueClose(), openHoursJson.getTueActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.TUESDAY, openHoursJson.getTueOpen(),
                        openHoursJson.getTueClose(), openHoursJson.getTueActive()));
            }
        } else if (tuesdayItem != null) {
            tuesdayItem.setActive(false);
        }
        DbItfOpeningHoursItems wednesdayItem = findDay(items, DbitfESchedulerDay.WEDNESDAY);
        if (openHoursJson.getWedOpen() != null) {
            if (wednesdayItem != null) {
                updateDay(wednesdayItem, DbitfESchedulerDay.WEDNESDAY, openHoursJson.getWedOpen(),
                        openHoursJson.getWedClose(), openHoursJson.getWedActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.WEDNESDAY, openHoursJson.getWedOpen(),
                        openHoursJson.getWedClose(), openHoursJson.getWedActive()));
            }
        } else if (wednesdayItem != null) {
            wednesdayItem.setActive(false);
        }
        DbItfOpeningHoursItems thursdayItem = findDay(items, DbitfESchedulerDay.THURSDAY);
        if (openHoursJson.getThuOpen() != null) {
            if (thursdayItem != null) {
                updateDay(thursdayItem, DbitfESchedulerDay.THURSDAY, openHoursJson.getThuOpen(),
                        openHoursJson.getThuClose(), openHoursJson.getThuActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.THURSDAY, openHoursJson.getThuOpen(),
                        openHoursJson.getThuClose(), openHoursJson.getThuActive()));
            }
        } else if (thursdayItem != null) {
            thursdayItem.setActive(false);
        }
        DbItfOpeningHoursItems fridayItem = findDay(items, DbitfESchedulerDay.FRIDAY);
        if (openHoursJson.getFriOpen() != null) {
            if (fridayItem != null) {
                updateDay(fridayItem, DbitfESchedulerDay.FRIDAY, openHoursJson.getFriOpen(),
                        openHoursJson.getFriClose(), openHoursJson.getFriActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.FRIDAY, openHoursJson.getFriOpen(), openHoursJson.getFriClose(),
                        openHoursJson.getFriActive()));
            }
        } else if (fridayItem != null) {
            fridayItem.setActive(false);
        }
        DbItfOpeningHoursItems saturdayItem = findDay(items, DbitfESchedulerDay.SATURDAY);
        if (openHoursJson.getSatOpen() != null) {
            if (saturdayItem != null) {
                updateDay(saturdayItem, DbitfESchedulerDay.SATURDAY, openHoursJson.getSatOpen(),
                        openHoursJson.getSatClose(), openHoursJson.getSatActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.SATURDAY, openHoursJson.getSatOpen(),
                        openHoursJson.getSatClose(), openHoursJson.getSatActive()));
            }

        } else if (saturdayItem != null) {
            saturdayItem.setActive(false);
        }
        DbItfOpeningHoursItems sundayItem = findDay(items, DbitfESchedulerDay.SUNDAY);
        if (openHoursJson.getSunOpen() != null) {
            if (sundayItem != null) {
                updateDay(sundayItem, DbitfESchedulerDay.SUNDAY, openHoursJson.getSunOpen(), openHoursJson.getSunClose(),
                        openHoursJson.getSunActive());
            } else {
                items.add(createDay(DbitfESchedulerDay.SUNDAY, openHoursJson.getSunOpen(), openHoursJson.getSunClose(),
                        openHoursJson.getSunActive()));
            }
        } else if (sundayItem != null) {
            sundayItem.setActive(false);
        }
    }

    /**
     * Returns the first item whose mask shares any bit with the day's code, or null if none does;
     * any later items for the same day are never reached.
     */
    private static DbItfOpeningHoursItems findDay(List<DbItfOpeningHoursItems> items, DbitfESchedulerDay day) {
        for (DbItfOpeningHoursItems dbItfOpeningHoursItems : items) {
            if ((dbItfOpeningHoursItems.getDaymask() & day.getCode()) > 0) {
                return dbItfOpeningHoursItems;
            }
        }
        return null;
    }

    /**
     * Every item is checked against every day, so one item with several mask bits fills several
     * days, and where two items cover the same day the later one wins. Days with no item are left
     * untouched in the JSON.
     */
    private void remapDaysToJson(List<DbItfOpeningHoursItems> dbItfOpeningHoursItems,
            OpeningHoursJson openingHoursJson) {
        for (DbItfOpeningHoursItems dbItfOpeningHoursItem : dbItfOpeningHoursItems) {
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.MONDAY.getCode()) > 0) {
                // LocalTime.of throws DateTimeException if a stored hour or minute is out of
                // range.
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setMonOpen(start);
                // plusMinutes wraps past midnight, so 22:00 plus 240 gives 02:00, and 00:00 plus
                // 1440 gives 00:00, the same pair createDay reads as a whole day.
                openingHoursJson.setMonClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setMonActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.TUESDAY.getCode()) > 0) {
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setTueOpen(start);
                openingHoursJson.setTueClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setTueActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.WEDNESDAY.getCode()) > 0) {
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setWedOpen(start);
                openingHoursJson.setWedClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setWedActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.THURSDAY.getCode()) > 0) {
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setThuOpen(start);
                openingHoursJson.setThuClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setThuActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.FRIDAY.getCode()) > 0) {
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setFriOpen(start);
                openingHoursJson.setFriClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setFriActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.SATURDAY.getCode()) > 0) {
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setSatOpen(start);
                openingHoursJson.setSatClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setSatActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
            if ((dbItfOpeningHoursItem.getDaymask() & DbitfESchedulerDay.SUNDAY.getCode()) > 0) {
                LocalTime start = LocalTime.of(
                        dbItfOpeningHoursItem.getTimehourstart(),
                        dbItfOpeningHoursItem.getTimeminstart());
                openingHoursJson.setSunOpen(start);
                openingHoursJson.setSunClose(start.plusMinutes(dbItfOpeningHoursItem.getLength()));
                openingHoursJson.setSunActive(Boolean.TRUE.equals(dbItfOpeningHoursItem.getActive()));
            }
        }
    }

    /**
     * On SaveException the whole method runs again, with the attempt count and delay taken from
     * the datasource retry properties and each attempt reported to the "retryLogger" listener
     * bean.
     */
    @Override
    @Retryable(value = { SaveException.class }, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = { "retryLogger" })
    public void updateOpeningHoursForSite(OpeningHoursJson openingHoursJson) {
        // The hours belong to the leader site's property, and its id is the key both for the
        // lookup and for extid.
        AamSite privateLeaderSite =
                aamSiteDao.getPrivateLeaderSite();
        Optional<DbItfOpeningHours> dbItfOpeningHoursOpt = dbItfOpeningHoursDao
                .getForProp(privateLeaderSite.getAamProp().getId());
        DbItfOpeningHours dbItfOpeningHours = dbItfOpeningHoursOpt.orElseGet(() ->
                new DbItfOpeningHours());
        remapDays(dbItfOpeningHours.getItems(), openingHoursJson);
        // The owner fields are written on every save, so a new record gets its key here and an
        // existing one is re-stamped with the same values.
        dbItfOpeningHours.setExtid(privateLeaderSite.getAamProp().getId());
        dbItfOpeningHours.setType(DbitfESchedulerType.AAM_PROP.getCode());
        // The name is always replaced from the JSON, including with null.
        dbItfOpeningHours.setName(openingHoursJson.getName());
        dbItfOpeningHoursDao.save(dbItfOpeningHours);
    }

    @Override
    @Retryable(value = { SaveException.class }, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = { "retryLogger" })
    public void updateOpeningHoursForZone(int zoneId, OpeningHoursJson openingHoursJson) {
        AamZone aamZone = aamZoneDao.getAamZone(zoneId);
        // Only content zones may have opening hours set. The IllegalArgumentException is raised
        // before any record is read or saved, and it is not a SaveException, so it is not retried.
        if (aamZone.getTypeEnum() != NetspkEAamZoneType.CONTENT) {
            throw new IllegalArgumentException("Zone " +
                zoneId + " found but it's not a content zone");
        }
        Optional<DbItfOpeningHours> dbItfOpeningHoursOpt = dbItfOpeningHoursDao
                .getForProp(aamZone.getAamProp().getId());
        DbItfOpeningHours dbItfOpeningHours = dbItfOpeningHoursOpt
                .orElseGet(() -> new DbItfOpeningHours());
        remapDays(dbItfOpeningHours.getItems(), openingHoursJson);
        dbItfOpeningHours.setExtid(aamZone.getAamProp().getId());
        dbItfOpeningHours.setType(DbitfESchedulerType.AAM_PROP.getCode());
        dbItfOpeningHours.setName(openingHoursJson.getName());
        dbItfOpeningHoursDao.save(dbItfOpeningHours);
    }

    /**
     * With no stored record, an empty one with an empty item list is used, so the result carries a
     * null name and no day values instead of an error.
     */
    @Override
    public OpeningHoursJson getOpeningHoursForSite() {
        AamSite privateLeaderSite = aamSiteDao.getPrivateLeaderSite();
        Optional<DbItfOpeningHours> dbItfOpeningHoursOpt = dbItfOpeningHoursDao
                .getForProp(privateLeaderSite.getAamProp().getId());
        DbItfOpeningHours dbItfOpeningHours = dbItfOpeningHoursOpt.orElseGet(() -> {
            DbItfOpeningHours emptyOpeningHours = new DbItfOpeningHours();
            emptyOpeningHours.setItems(new ArrayList<>());
            return emptyOpeningHours;
        });
        OpeningHoursJson openingHoursJson = new OpeningHoursJson();
        openingHoursJson.setName(dbItfOpeningHours.getName());
        remapDaysToJson(dbItfOpeningHours.getItems(), openingHoursJson);
        return openingHoursJson;
    }

    /**
     * Unlike the zone update, this read does not check the zone type, so any zone whose property
     * has a record returns its hours.
     */
    @Override
    public OpeningHoursJson getOpeningHoursForZone(int zoneId) {
        AamZone aamZone = aamZoneDao.getAamZone(zoneId);
        Optional<DbItfOpeningHours> dbItfOpeningHoursOpt = dbItfOpeningHoursDao
                .getForProp(aamZone.getAamProp().getId());
        DbItfOpeningHours dbItfOpeningHours = dbItfOpeningHoursOpt.orElseGet(() -> {
            DbItfOpeningHours emptyOpeningHours = new DbItfOpeningHours();
            emptyOpeningHours.setItems(new ArrayList<>());
            return emptyOpeningHours;
        });
        OpeningHoursJson openingHoursJson = new OpeningHoursJson();
        openingHoursJson.setName(dbItfOpeningHours.getName());
        remapDaysToJson(dbItfOpeningHours.getItems(), openingHoursJson);
        return openingHoursJson;
    }

    @Override
    public List<OpeningHoursJson> getOpeningHoursForZones() {
            return null;
    }

    /**
     * Deletes the record for the zone's property if one exists and does nothing otherwise; there
     * is no zone type check here.
     */
    @Override
    @Retryable(value = { SaveException.class }, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = { "retryLogger" })
    public void deleteOpeningHoursForZone(Integer zoneId) {
        AamZone aamZone = aamZoneDao.getAamZone(zoneId);
        Optional<DbItfOpeningHours> dbItfOpeningHoursOpt = dbItfOpeningHoursDao
                .getForProp(aamZone.getAamProp().getId());
        if (dbItfOpeningHoursOpt.isPresent()) {
            dbItfOpeningHoursDao.delete(dbItfOpeningHoursOpt.get());
        }
    }

}
