/*
 * Contract for reading, saving and deleting MediaRtpCodec rows, either one at a time by id or all
 * together for one virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpCodec;

import java.util.List;

public interface MediaRtpCodecDao {

    List<MediaRtpCodec> loadCodecs(Integer virtaddr);

    void deleteAll(Integer virtaddr);

    void save(MediaRtpCodec mediaRtpCodec);

    void delete(Integer id);
}
