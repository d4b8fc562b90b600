/*
 * A concrete model class that takes every field and accessor from MediaRtpCodecBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpCodecBase;

public class MediaRtpCodec extends MediaRtpCodecBase {
}
