/*
 * Manages rows that link an address type, an interface address and a node. Assign rejects an
 * identical existing triple, takes its id from the net_interface_addr_assign_id_seq sequence and
 * saves a new row. Unassign deletes by the same triple, while the lookup matches address type and
 * node only.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class NetInterfaceAddrAssignDaoImpl implements NetInterfaceAddrAssignDao {
    @Autowired
    private DSConf dsConf;

    private Relation<NetInterfaceAddrAssign> relation = new Relation<>(NetInterfaceAddrAssign.class);

    @Override
    public void assign(Integer addrTypeId, Integer interfaceId, Integer nodeId) {
        // Checks for a duplicate on the full triple; for example, assign(2, 7, 1) after an earlier
        // assign(2, 7, 1) finds one row and throws.
        List<NetInterfaceAddrAssign> existingNetInterfaceAddrAssigns = relation.loadManyByFields(dsConf, Map.of("nodeid", nodeId, "addrid", interfaceId, "addrtypeid", addrTypeId));
        // The error names the three columns and carries HTTP status CONFLICT (409).
        if (existingNetInterfaceAddrAssigns.size() > 0) throw new AxisErrorException(new AxisErrorResponse("nodeid,addrtypeid,addrid", HttpStatus.CONFLICT));
        long id = RsCommand.selectNextSequence(dsConf, "net_interface_addr_assign_id_seq");
        NetInterfaceAddrAssign netInterfaceAddrAssign = new NetInterfaceAddrAssign();
        netInterfaceAddrAssign.setAddrtypeid(addrTypeId);
        netInterfaceAddrAssign.setAddrid(interfaceId);
        netInterfaceAddrAssign.setNodeid(nodeId);
        // Narrows the sequence value to int to fit the entity id.
        netInterfaceAddrAssign.setId((int) id);
        relation.save(dsConf, netInterfaceAddrAssign);
    }

    @Override
    public void unassign(Integer addrTypeId, Integer interfaceId, Integer nodeId) {
        relation.deleteManyByFields(dsConf, Map.of("nodeid", nodeId, "addrtypeid", addrTypeId, "addrid", interfaceId));
    }

    @Override
    public Optional<NetInterfaceAddrAssign> getAssignedInterface(Integer addrTypeId, Integer nodeId) {
        // interfaceId is not part of this filter, so the list holds every row of this type for the
        // node. NeedOneUtil.getOneOpt turns that list into the Optional.
        List<NetInterfaceAddrAssign> assigns = relation.loadManyByFields(dsConf, Map.of("addrtypeid", addrTypeId, "nodeid", nodeId));
        return NeedOneUtil.getOneOpt(assigns, NetInterfaceAddrAssign.class);
    }
}
