/*
 * Endpoint row that is linked to one DbItfInstances entry through the nodeid column on this row.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaHwEndpointBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaHwEndpoint extends MediaHwEndpointBase {

    @Assoc(fkHere = "nodeid=id")
    private DbItfInstances instance;
}
