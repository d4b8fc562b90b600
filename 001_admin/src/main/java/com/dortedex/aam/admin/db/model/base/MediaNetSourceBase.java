/*
 * Holds a url and two Integer settings with Lombok getters and setters only.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaNetSourceBase {

    @Id(type = IdType.IDENTITY)
    private Integer id;

    private String url;

    private Integer delay;
    /**
     * Protected, unlike url and delay, so subclasses can read it directly.
     */
    protected Integer prefquality;
}
