/*
 * Subclass of AamAudioProfileBase that adds nothing, so it inherits every member unchanged.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamAudioProfileBase;

public class AamAudioProfile extends AamAudioProfileBase {

}
