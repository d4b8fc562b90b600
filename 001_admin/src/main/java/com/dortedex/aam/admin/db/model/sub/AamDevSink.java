/*
 * Sink row model that uses @Assoc to link to its statistics record, to the zone-sink rows keyed by
 * sinkid, and to its owning AamDev.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSinkBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevSink extends AamDevSinkBase {

    @Assoc(fkThere = "sinkid")
    private AamDevSinkStat aamDevSinkStat;

    @Assoc(fkThere = "sinkid")
    private List<AamZoneSink> aamZoneSinks;
    
    @Assoc(fkHere = "devid=id")
    private AamDev aamDev;
   

}
