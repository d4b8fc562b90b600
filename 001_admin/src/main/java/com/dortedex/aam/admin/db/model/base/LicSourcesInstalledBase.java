/*
 * Holds description and licence strings, two LocalDateTime values and Integer state and type
 * codes, with Lombok getters, setters, toString and a no-argument constructor.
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
public class LicSourcesInstalledBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected String description;

    /**
     * Unlike the Integer ids elsewhere, licenceid is a String.
     */
    protected String licenceid;

    protected java.time.LocalDateTime nextcheck;
    protected Integer state;
    protected Integer type;
    protected java.time.LocalDateTime validto;
}
