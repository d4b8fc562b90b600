/*
 * Holds an id, two LocalDateTime values and three Integer counters, with Lombok getters, setters,
 * toString and a no-argument constructor.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Uložení času generování položek pro scheduler
 */

@Getter
@Setter
@ToString
@NoArgsConstructor
public class DbItfSchedulersGenBase {

    @Id(type = IdType.PASSED)
    protected Integer id;

    protected java.time.LocalDateTime actdate;

    protected java.time.LocalDateTime enddate;
    /**
     * Same field name as generateid in DbItfSchedulersBase.
     */
    protected Integer generateid;
    protected Integer inserted;
    protected Integer occurencies;

}
