/*
 * Contract for reading one account's registration state as text.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

public interface SipStackNetifAccountStateDao {
    String getAccountRegStateByAccountId(int accountId);
}
