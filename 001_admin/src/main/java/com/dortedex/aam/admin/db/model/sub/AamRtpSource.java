/*
 * Extends AamRtpSourceBase with a list of AamRtpSourcePt payload types, linked by @Assoc with the
 * key on their side (sourceid=id).
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamRtpSourceBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString(callSuper=true)
public class AamRtpSource extends AamRtpSourceBase {
    @Assoc(fkThere="sourceid=id")
    private List<AamRtpSourcePt> payloadTypes;
}
