/*
 * A concrete type that takes everything from SecUserClientsBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SecUserClientsBase;

public class SecUserClients extends SecUserClientsBase {

}
