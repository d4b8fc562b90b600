/*
 * Declares lookup-or-creation of a router by name and creation of a number entry that routes to a
 * user.
 */
package com.dortedex.aam.admin.service.telephony;

public interface CctRouterService {
    Integer createOrGetRouterByName(String name, boolean includingProperties);
    Integer createCctRoutersNumber(Integer userId, Integer routerId, String prefixnum);
}
