/*
 * An empty subclass. Everything it holds is inherited from MediaRtpInterfaceBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaRtpInterfaceBase;

public class MediaRtpInterface extends MediaRtpInterfaceBase {
}
