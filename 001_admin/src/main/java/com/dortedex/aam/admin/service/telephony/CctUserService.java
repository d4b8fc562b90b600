/*
 * Declares creating a user in a named group, reading and updating a user's phone number, and
 * deleting a user.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.VoipJson;

public interface CctUserService {
    Integer createCctUserInGroup(Integer virtualPortId, String name, String phoneNumber, String groupName);
    @Deprecated
    VoipJson getVoipByUserId(Integer userId);
    void updateVoipByUserId(Integer userId, VoipJson voip);
    void deleteCctUser(Integer userId);
}
