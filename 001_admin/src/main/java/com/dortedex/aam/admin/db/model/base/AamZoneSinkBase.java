/*
 * Holds a record of three nullable Integer values (an identity key, a zone id and a sink id) for
 * the nnmapper library. The setters store any value as given, null included.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamZoneSinkBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer zoneid;
	protected Integer sinkid;

	public Integer getId() {
		return id;
	}

	public Integer getZoneid() {
		return zoneid;
	}

	public Integer getSinkid() {
		return sinkid;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setZoneid(final Integer zoneid) {
		this.zoneid = zoneid;
	}

	public void setSinkid(final Integer sinkid) {
		this.sinkid = sinkid;
	}
}
