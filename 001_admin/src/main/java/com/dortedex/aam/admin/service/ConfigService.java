/*
 * Contract for reading and updating the global multicast ranges, the speaker port, the current
 * admin user's password and the address ranges of any container. Because it extends
 * UserDetailsService, it also serves logins.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.GlobalServerJson;
import com.dortedex.aam.admin.api.json.NetManagementJson;
import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.util.IPRange;

import cz.nn.netspeaker.common.gen.enums.NetEAddrContainerOwnerType;

import java.util.List;

import org.springframework.security.core.userdetails.UserDetailsService;

public interface ConfigService extends UserDetailsService {
    GlobalServerJson getGlobalServer();
    NetManagementJson getNetManagement();

    void updateGlobalServer(GlobalServerJson globalServerJson);
    void updateNetManagement(NetManagementJson msgbtJson);

    UserJson getAdminuser();
    void updateAdminuser(UserJson userJson);
    /**
     * Replaces all ranges of the container found by owner type and owner id.
     */
    void saveContainerRanges(NetEAddrContainerOwnerType ownerType, Integer ownerId, List<IPRange> ipRanges);
}
