/*
 * Holds many Integer, LocalDateTime, String and Boolean fields grouped under daily, weekly,
 * monthly and yearly prefixes, with Lombok getters, setters, toString and a no-argument
 * constructor; id uses IDENTITY.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class DbItfSchedulersBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * The field name is kept exactly as written, so Lombok's accessors are getDayilyrecure and
     * setDayilyrecure.
     */
    protected Integer dayilyrecure;
    protected java.time.LocalDateTime enddate;
    protected Integer endoccurencies;
    protected java.time.LocalDateTime endscheduler;
    protected Integer endtype;
    protected Integer externallength;
    protected Integer extid;
    protected Integer generateid;
    protected Integer monthlydayinmonth;
    protected Integer monthlydaymask;
    protected Integer monthlyrecure;
    protected Integer monthlyweekinmonth;
    protected String name;
    /**
     * The boxed Booleans negative and started can be null, and Lombok names their getters
     * getNegative and getStarted rather than isNegative and isStarted.
     */
    protected Boolean negative;

    protected Integer repeattype;
    protected java.time.LocalDateTime startdate;
    protected Boolean started;
    protected Integer type;

    protected Integer weeklydaymask;
    protected Integer weeklyrecure;
    protected Integer yearlydaymask;
    protected Integer yearlydayofmonth;
    protected Integer yearlymonth;
    protected Integer yearlyweekinmonth;
    protected Integer yearlyrecure;

    protected Integer openinghoursid;

}
