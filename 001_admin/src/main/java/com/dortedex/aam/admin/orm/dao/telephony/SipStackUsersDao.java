/*
 * Contract for SipStackUsers records: save, load and delete by id, several loading variants (with
 * sec user, with stations, by virtaddr) and listing clients.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackUsers;

import java.util.List;

public interface SipStackUsersDao {
    void save(SipStackUsers sipStackUser);

    SipStackUsers load(Integer userId);

    SipStackUsers loadWithSecUser(Integer userId);

    List<SipStackUsers> loadByVirtaddr(Integer userId);

    void delete(Integer userId);

    List<SipStackUsers> loadWithStations(Integer virtaddr);

    SipStackUsers loadWithStationsById(Integer id);

    List<SipStackUsers> loadClients();
}
