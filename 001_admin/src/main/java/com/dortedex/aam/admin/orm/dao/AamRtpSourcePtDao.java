/*
 * Contract for AamRtpSourcePt rows: save, load or delete one by id, and load or delete all rows of
 * one RTP source.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;

import java.util.List;

public interface AamRtpSourcePtDao {
	public AamRtpSourcePt saveAamRtpSourcePt(AamRtpSourcePt aamRtpSourcePt);
	
	public AamRtpSourcePt loadAamRtpSourcePt(int rtpSourcePtId);

	void deleteAamRtpSourcePt(int rtpSourcePtId);
	
	public List<AamRtpSourcePt> loadAamRtpSourcePts(Integer rtpSourceId);
	
	void deleteAllByRtpSourceId(Integer rtpSourceId);
}
