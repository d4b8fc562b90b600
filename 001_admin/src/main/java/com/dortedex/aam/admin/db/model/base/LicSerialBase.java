/*
 * Holds two ids, two serial strings and a Boolean flag, with Lombok getters, setters, toString and
 * a no-argument constructor.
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
public class LicSerialBase {

    @Id(type = IdType.PASSED)
    protected Integer nodeid;

    @Id(type = IdType.PASSED)
    protected Integer id;

    protected String oldserial;
    protected String serial;

    protected Boolean oem;

}
