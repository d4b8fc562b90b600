/*
 * Holds a mutable, Lombok-generated bean of device fields. It matches AamDevAllBase except that it
 * has no nameDis or status field.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AamDisDevBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String description;
    protected String fwversion;
    protected String ipaddr;
    protected String name;
    protected String stringid;
    protected Integer type;

}
