/*
 * Holds one mutable record of fields keyed by an @Id field. Lombok generates a public getter and
 * setter for every field, and none of them checks its input.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

@Getter
@Setter
public class MediaNetSourceEntryBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected LocalDateTime actualized;
    protected Integer bitrate;
    protected Integer protocol;
    protected Integer sourceid;
    protected String url;

}
