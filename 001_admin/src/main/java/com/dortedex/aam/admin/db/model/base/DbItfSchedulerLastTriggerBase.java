/*
 * Holds an id and a LocalDateTime, with Lombok getters, setters, toString and a no-argument
 * constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Uložení času posledního spuštění schedulerů
 */

@Getter
@Setter
@ToString
@NoArgsConstructor
public class DbItfSchedulerLastTriggerBase {

    /**
     * Marked PASSED rather than the IDENTITY type that most of these classes use on id.
     */
    @Id(type = IdType.PASSED)
    protected Integer id;

    protected java.time.LocalDateTime lasttime;

}
