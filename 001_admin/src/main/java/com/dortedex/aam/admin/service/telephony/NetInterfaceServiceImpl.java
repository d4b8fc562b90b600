/*
 * Reads and changes which network interface addresses are assigned to an address type, and lists
 * interface addresses and node instances as flat JSON objects. Each operation first turns the
 * address type name into its id. The assignment DAO then takes that id together with an interface
 * id and a node id. The by-address variants load the address row to supply its node id, so callers
 * pass only the address id. Reads convert entities through two private remap overloads. The class
 * runs in a transaction, and the writes retry on SaveException with a configured attempt count and
 * delay.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.addrtype.NodeInstanceJson;
import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrAssignDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrTypeDao;

import cz.nn.nnmapper.exception.SaveException;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class NetInterfaceServiceImpl implements NetInterfaceService {

    private final DbItfInstancesDao dbItfInstancesDao;
    private final NetInterfaceAddrDao netInterfaceAddrDao;
    private final NetInterfaceAddrAssignDao netInterfaceAddrAssignDao;
    private final NetInterfaceAddrTypeDao netInterfaceAddrTypeDao;

    public NetInterfaceServiceImpl(DbItfInstancesDao dbItfInstancesDao, NetInterfaceAddrDao netInterfaceAddrDao, NetInterfaceAddrAssignDao netInterfaceAddrAssignDao, NetInterfaceAddrTypeDao netInterfaceAddrTypeDao) {
        this.dbItfInstancesDao = dbItfInstancesDao;
        this.netInterfaceAddrDao = netInterfaceAddrDao;
        this.netInterfaceAddrAssignDao = netInterfaceAddrAssignDao;
        this.netInterfaceAddrTypeDao = netInterfaceAddrTypeDao;
    }

    @Override
    public NetInterfaceAddrTypeJson getNetInterfaceAddrType(String addrType) {
        // The type is resolved by name, and the addresses assigned to its id are flattened with
        // remap. The resulting JSON carries the type's id, its name and that list.
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(addrType);
        List<NetInterfaceAddr> netInterfacesAssigned = netInterfaceAddrDao
                .getNetInterfacesAssigned(netInterfaceAddrType.getId());
        List<NetInterfaceFlatJson> netInterfaceJsons = netInterfacesAssigned.stream()
                .map(NetInterfaceServiceImpl::remap)
                .collect(Collectors.toList());

        NetInterfaceAddrTypeJson netInterfaceAddrTypeJson = new NetInterfaceAddrTypeJson();
        netInterfaceAddrTypeJson.setAssigments(netInterfaceJsons);
        netInterfaceAddrTypeJson.setId(netInterfaceAddrType.getId());
        netInterfaceAddrTypeJson.setName(netInterfaceAddrType.getName());

        return netInterfaceAddrTypeJson;
    }

    @Override
    @Retryable(value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public void unassignInterface(String addrType, Integer interfaceId,
            Integer nodeId) {
        // Only the address type name is translated, into its id; interfaceId and nodeId reach
        // unassign unchanged.
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(addrType);
        netInterfaceAddrAssignDao
                .unassign(netInterfaceAddrType.getId(), interfaceId, nodeId);
    }

    @Override
    @Retryable(value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public void assignInterface(String addrType, Integer interfaceId, Integer nodeId) {
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(addrType);
        // This is the same as unassignInterface, except that it calls assign with the same three
        // arguments.
        netInterfaceAddrAssignDao
                .assign(netInterfaceAddrType.getId(), interfaceId, nodeId);
    }

    @Override
    public List<NetInterfaceFlatJson> getNetInterfaces(Integer nodeId) {
        // A null nodeId selects the DAO overload that takes no node argument. Otherwise nodeId is
        // unboxed and passed to the per-node overload.
        List<NetInterfaceAddr> netInterfaces = nodeId != null ?
                                                    netInterfaceAddrDao.getNetInterfaces(nodeId.intValue())
                                                        : netInterfaceAddrDao.getNetInterfaces();
        List<NetInterfaceFlatJson> result = netInterfaces.stream().map(NetInterfaceServiceImpl::remap)
                .collect(Collectors.toList());

        return result;
    }

    /**
     * Flattens one address into its node name, IP, interface name, address id and node id. Both
     * getDbItfInstance and getNetInterface are dereferenced here, so every address must carry both
     * relations non-null.
     */
    private static NetInterfaceFlatJson remap(NetInterfaceAddr nia) {
        NetInterfaceFlatJson netInterfaceJson = new NetInterfaceFlatJson();
        netInterfaceJson.setNodeName(nia.getDbItfInstance().getName());
        netInterfaceJson.setIpAddress(nia.getIpaddr());
        netInterfaceJson.setItfName(nia.getNetInterface().getName());
        netInterfaceJson.setNetInterfaceAddrId(nia.getId());
        netInterfaceJson.setNodeId(nia.getNodeid());
        return netInterfaceJson;
    }

    @Override
    public List<NodeInstanceJson> getNodeInstances() {
        List<DbItfInstances> dbItfInstances = dbItfInstancesDao.getAll();

        // this::remap picks the DbItfInstances overload by its parameter type; the static overload
        // above takes NetInterfaceAddr.
        List<NodeInstanceJson> result = dbItfInstances.stream().map(this::remap)
                .collect(Collectors.toList());

        return result;
    }

    /**
     * Copies only the id and the name of the node instance.
     */
    private NodeInstanceJson remap(DbItfInstances ins) {
        NodeInstanceJson nodeInstanceJson = new NodeInstanceJson();
        nodeInstanceJson.setId(ins.getId());
        nodeInstanceJson.setName(ins.getName());
        return nodeInstanceJson;
    }

    @Override
    @Retryable(value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public void unassignInterfaceAdr(String addrType, Integer interfaceAddrId) {
        // The address row is loaded first to get its node id. interfaceAddrId then fills the same
        // argument of unassign that unassignInterface fills with interfaceId.
        NetInterfaceAddr netInterfaceAddr = netInterfaceAddrDao.getNetInterfaceAddr(interfaceAddrId);
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(addrType);
        netInterfaceAddrAssignDao
                .unassign(netInterfaceAddrType.getId(), interfaceAddrId, netInterfaceAddr.getNodeid());
    }

    @Override
    @Retryable(value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public void assignInterfaceAdr(String addrType, Integer interfaceAddrId) {
        // Mirrors unassignInterfaceAdr but calls assign; the node id again comes from the stored
        // address row rather than from the caller.
        NetInterfaceAddr netInterfaceAddr = netInterfaceAddrDao.getNetInterfaceAddr(interfaceAddrId);
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(addrType);
        netInterfaceAddrAssignDao
                .assign(netInterfaceAddrType.getId(), interfaceAddrId, netInterfaceAddr.getNodeid());
    }
}
