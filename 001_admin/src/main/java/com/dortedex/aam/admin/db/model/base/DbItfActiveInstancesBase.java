/*
 * Holds an Integer identifier and a last-activity timestamp. Lombok generates the no-argument
 * constructor, a getter and setter for each field, and a toString that lists them.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class DbItfActiveInstancesBase {

    /**
     * Unique identifier<br/>
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * LocalDateTime carries no time zone or offset, so readers and writers must agree on the zone
     * it is recorded in.
     */
    protected LocalDateTime lastactivity;
}
