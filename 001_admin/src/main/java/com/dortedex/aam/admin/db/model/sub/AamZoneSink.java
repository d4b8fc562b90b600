/*
 * Join row that ties one AamZone and one AamDevSink, each through a key column on this row (zoneid
 * and sinkid).
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneSinkBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamZoneSink extends AamZoneSinkBase {
    @Assoc(fkHere="zoneid=id")
    private AamZone aamZone;
    @Assoc(fkHere="sinkid=id")
    private AamDevSink aamDevSink;
}
