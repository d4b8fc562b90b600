/*
 * Contract for storing a MediaRtpCrypto entity.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;

public interface MediaRtpCryptoDAO {

    void store(final MediaRtpCrypto entity);

}
