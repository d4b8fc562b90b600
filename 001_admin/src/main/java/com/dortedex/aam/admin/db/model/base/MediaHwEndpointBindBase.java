/*
 * Holds node id, id, endpoint id, object id and object type, with Lombok getters, setters,
 * toString and a no-argument constructor.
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
public class MediaHwEndpointBindBase {

    /**
     * The key mixes a PASSED nodeid with an IDENTITY id.
     */
    @Id(type = IdType.PASSED)
    protected Integer nodeid;

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer endpointid;

    protected Integer objectid;
    protected Integer objecttype;

}
