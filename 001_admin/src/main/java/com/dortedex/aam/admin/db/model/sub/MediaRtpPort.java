/*
 * A concrete type for MediaRtpPortBase with no additions of its own.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpPortBase;

public class MediaRtpPort extends MediaRtpPortBase {
}
