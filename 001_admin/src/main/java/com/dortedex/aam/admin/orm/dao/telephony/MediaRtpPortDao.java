/*
 * Contract for saving a MediaRtpPort and fetching the single port stored for a virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;

public interface MediaRtpPortDao {

    void saveRtpPort(MediaRtpPort mediaRtpPort);

    MediaRtpPort getMediaRtpPort(Integer virtaddr);
}
