/*
 * Contract for loading one SecUserClients record by id or all of them, and for saving and deleting
 * by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SecUserClients;

import java.util.List;

public interface SecUserClientsDao {

    SecUserClients getSecUserClients(int id);

    void save(SecUserClients secUserClient);

    void delete(int id);

    List<SecUserClients> getSecUserClients();
}
