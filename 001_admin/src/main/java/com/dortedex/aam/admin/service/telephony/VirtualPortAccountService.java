/*
 * Contract for creating, reading, listing, updating and deleting SIP accounts belonging to one SIP
 * port, addressed by port id and account id.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.AccountJson;

import java.util.List;

@Deprecated
public interface VirtualPortAccountService {

    AccountJson createAccount(Integer sipPortId, AccountJson accountJson);

    AccountJson getAccount(Integer sipPortId, Integer accountId);

    List<AccountJson> getAccounts(Integer sipPortId);

    void updateAccount(Integer sipPortId, Integer accountId, AccountJson accountJson);

    void deleteAccount(Integer sipPortId, Integer accountId);
}
