/*
 * Lombok generates getters, setters, toString and a no-argument constructor for the four fields,
 * whose id is marked IdType.IDENTITY.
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
public class DbItfOpeningHoursBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected String name;

    protected Integer type;

    protected Integer extid;

}
