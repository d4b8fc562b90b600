/*
 * Contract for reading and saving the single msgbt channel record tied to the speaker
 * configuration.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MsgbtChan;

public interface MsgbtChanDao {
    MsgbtChan getMsgbtChan();

    void saveMsgbtChan(MsgbtChan msgbtChan);
}
