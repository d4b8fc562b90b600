/*
 * Contract for saving, deleting and loading one AamRtpSource by its id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSource;

public interface AamRtpSourceDao {
	AamRtpSource saveAamRtpSource(AamRtpSource rtpSource);
	
	void deleteAamRtpSource(int sourceId);
	
	AamRtpSource getAamRtpSource(Integer rtpSourceId);
}
