/*
 * Extends AamColourBase only so that toString also prints the base class's fields.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamColourBase;

import lombok.ToString;

@ToString(callSuper = true)
public class AamColour extends AamColourBase {

}
