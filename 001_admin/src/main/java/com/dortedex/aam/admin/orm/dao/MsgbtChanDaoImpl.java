/*
 * Reads and saves the one msgbt channel row whose msgbt_nspk_app entry has the SPEAKER channel
 * type. Both methods share one Relation aliased ch that joins MsgbtLlTcpsrv as a to-one. A save
 * first reloads that row, so only that record can be written.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MsgbtChan;
import com.dortedex.aam.admin.db.model.sub.MsgbtLlTcpsrv;

import cz.nn.netspeaker.common.gen.enums.NspkSrvEMsgbChanType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgbtChanDaoImpl implements MsgbtChanDao {
    @Autowired
    private DSConf dsConf;

    /**
     * The alias ch must match the ch used in the SQL fragment of getMsgbtChan.
     */
    private Relation<MsgbtChan> relation = new Relation<>(MsgbtChan.class)
            .withAlias("ch")
            .withJoins
                    (
                            new ToOne<>(MsgbtLlTcpsrv.class)
                    );

    @Override
    public MsgbtChan getMsgbtChan() {
        List<MsgbtChan> msgbtChans = relation.loadMany
                (
                        dsConf, new SimpleQuery("join msgbt_nspk_app a on ch.id=a.id where a.cfg_type=:cfgType",
                                Map.of("cfgType", NspkSrvEMsgbChanType.SPEAKER.getCode())
                        )
                );
        // Exactly one match is required; for example, two speaker rows throw with "found 2", and
        // none throws with "found 0".
        if (msgbtChans.size() != 1)
            throw new IllegalStateException("Expected to have just one record in msgbt but found " + msgbtChans.size());
        return msgbtChans.get(0);
    }

    @Override
    public void saveMsgbtChan(MsgbtChan msgbtChan) {
        // Reloads first so the id check compares against the current speaker row. An argument with
        // a null id fails at equals with NullPointerException.
        MsgbtChan msgbtChan2 = getMsgbtChan();
        if (!msgbtChan.getId().equals(msgbtChan2.getId())) throw new IllegalArgumentException("Not right instance of msgbt_chan passed");
        relation.save(dsConf, msgbtChan);
    }
}
