/*
 * A row type held in the entries list of MediaNetSource. It adds nothing to its base.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaNetSourceEntryBase;

public class MediaNetSourceEntry extends MediaNetSourceEntryBase {

}
