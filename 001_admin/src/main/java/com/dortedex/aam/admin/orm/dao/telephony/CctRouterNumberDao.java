/*
 * Contract for saving a CctRoutersNumber and finding one by user id or by phone number.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;

public interface CctRouterNumberDao {

    void saveCctRouterNumber(CctRoutersNumber cctRoutersNumber);

    CctRoutersNumber findByUserId(Integer userId);

    CctRoutersNumber findByPhoneNumber(String phone);
}
