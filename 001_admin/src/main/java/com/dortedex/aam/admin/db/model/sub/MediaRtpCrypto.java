/*
 * Adds no members of its own. All of its state comes from MediaRtpCryptoBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpCryptoBase;

public class MediaRtpCrypto extends MediaRtpCryptoBase {
}
