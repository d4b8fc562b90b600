/*
 * Stores, per virtual address and network address type, the UDP port range used for RTP media, and
 * builds a per-node view of network interfaces. Each RTP operation first resolves the address type
 * name to its id, then finds the interface by virtaddr, that id and the MEDIA_RTP_INTERFACE bind
 * code. The address type is recorded only in a separate bind row, never on the interface itself.
 * Creating an interface saves it first and then its bind row, while deleting removes the bind row
 * first and then the interface. Reading a missing interface creates one with a default range
 * before returning it.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpInterfaceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.NetInterfaceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.NodeIfaceJson;
import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;
import com.dortedex.aam.admin.orm.dao.NetIfaceAddrTypeDao;
import com.dortedex.aam.admin.orm.dao.NetIfaceBindDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrAssignDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpInterfaceDao;

import cz.nn.netspeaker.common.gen.enums.NetEInterfaceBindType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class VirtualPortInterfaceServiceImpl implements VirtualPortInterfaceService {

    /**
     * Resolves address type names to ids, and every RTP lookup, bind and delete depends on that
     * id.
     */
    private final NetIfaceAddrTypeDao netIfaceAddrTypeDao;
    private final MediaRtpInterfaceDao mediaRtpInterfaceDao;
    private final NetIfaceBindDao netInterfaceBindDao;

    // NODES INTERFACE JSON
    private final DbItfInstancesDao dbItfInstancesDao;
    /**
     * This field, dbItfInstancesDao and netInterfaceAddrDao are used only by getNodesIface.
     */
    private final NetInterfaceAddrAssignDao netInterfaceAddrAssignDao;
    private final NetInterfaceAddrDao netInterfaceAddrDao;

    public VirtualPortInterfaceServiceImpl(NetIfaceAddrTypeDao netIfaceAddrTypeDao, MediaRtpInterfaceDao mediaRtpInterfaceDao, NetIfaceBindDao netInterfaceBindDao, DbItfInstancesDao dbItfInstancesDao, NetInterfaceAddrAssignDao netInterfaceAddrAssignDao, NetInterfaceAddrDao netInterfaceAddrDao) {
        this.netIfaceAddrTypeDao = netIfaceAddrTypeDao;
        this.mediaRtpInterfaceDao = mediaRtpInterfaceDao;
        this.netInterfaceBindDao = netInterfaceBindDao;
        this.dbItfInstancesDao = dbItfInstancesDao;
        this.netInterfaceAddrAssignDao = netInterfaceAddrAssignDao;
        this.netInterfaceAddrDao = netInterfaceAddrDao;
    }

    /**
     * On SaveException the whole method is rerun, including the lookup, with the attempt count and
     * delay read from the spring.datasource.retry properties and attempts reported to the
     * retryLogger listener.
     */
    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"})
    public void setRtpInterface(Integer virtaddr, String addrTypeName,
                                MediaRtpInterfaceJson mediaRtpInterfaceJson) {
        // Acts as an upsert: if an interface is already bound to this virtaddr and address type,
        // only its range is changed; otherwise a new interface and bind are created.
        final Optional<MediaRtpInterface> mediaRtpInterfaceOpt = getMediaRtpInterface(virtaddr, addrTypeName);
        if (mediaRtpInterfaceOpt.isPresent()) {
            MediaRtpInterface mediaRtpInterface = mediaRtpInterfaceOpt.get();
            // udpMin maps to udpfrom and udpMax maps to udpto, and both are copied as given.
            mediaRtpInterface.setUdpfrom(mediaRtpInterfaceJson.getUdpMin());
            mediaRtpInterface.setUdpto(mediaRtpInterfaceJson.getUdpMax());
            mediaRtpInterfaceDao.saveMediaRtpInterface(mediaRtpInterface);
        } else {
            createRtpInterface(virtaddr, addrTypeName, mediaRtpInterfaceJson);
        }
    }

    /**
     * Callers in this class ignore the returned id.
     */
    private Integer createRtpInterface(Integer virtaddr, String addrTypeName, MediaRtpInterfaceJson mediaRtpInterfaceJson) {
        MediaRtpInterface mediaRtpInterface = new MediaRtpInterface();
        mediaRtpInterface.setUdpfrom(mediaRtpInterfaceJson.getUdpMin());
        mediaRtpInterface.setUdpto(mediaRtpInterfaceJson.getUdpMax());
        mediaRtpInterface.setVirtaddr(virtaddr);
        // The interface is saved before the bind is built, because the bind's objectid is read
        // from this saved entity further down.
        mediaRtpInterfaceDao.saveMediaRtpInterface(mediaRtpInterface);

        final NetInterfaceAddrType netInterfaceAddrType = netIfaceAddrTypeDao.getNetInterfaceAddrType(addrTypeName);

        // bind the new interface to the address type
        NetInterfaceBind netInterfaceBind = new NetInterfaceBind();
        // This bind type code must match the one used in getMediaRtpInterface and
        // deleteRtpInterface, or the new interface will not be found or removed.
        netInterfaceBind.setObjecttype(NetEInterfaceBindType.MEDIA_RTP_INTERFACE.getCode());
        final Integer aadrTypeId = netInterfaceAddrType.getId();
        netInterfaceBind.setAddrtypeid(aadrTypeId);
        netInterfaceBind.setObjectid(mediaRtpInterface.getId());
        netInterfaceBindDao.saveNetInterfaceBind(netInterfaceBind);

        return mediaRtpInterface.getId();
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = {"retryLogger"})
    public void deleteRtpInterface(Integer virtaddr, String addrTypeName) {
        // Deleting an interface that does not exist returns without doing anything, so repeated
        // deletes are harmless.
        final Optional<MediaRtpInterface> mediaRtpInterfaceOpt = getMediaRtpInterface(virtaddr, addrTypeName);
        if (mediaRtpInterfaceOpt.isEmpty()) {
            return;
        }
        final MediaRtpInterface mediaRtpInterface = mediaRtpInterfaceOpt.get();

        final NetInterfaceAddrType netInterfaceAddrType = netIfaceAddrTypeDao.getNetInterfaceAddrType(addrTypeName);
        // The bind row is matched by interface id, bind type and address type id, and it is
        // removed before the interface row.
        netInterfaceBindDao.deleteNetInterfaceBind(
                mediaRtpInterface.getId(),
                NetEInterfaceBindType.MEDIA_RTP_INTERFACE.getCode(),
                netInterfaceAddrType.getId());

        mediaRtpInterfaceDao.deleteRtpInterface(mediaRtpInterface.getId());
    }

    @Override
    public MediaRtpInterfaceJson getRtpInterface(Integer virtaddr, String addrTypeName) {
        Optional<MediaRtpInterface> mediaRtpInterfaceOpt = getMediaRtpInterface(virtaddr, addrTypeName);
        if (mediaRtpInterfaceOpt.isEmpty()) {
            final MediaRtpInterfaceJson json = new MediaRtpInterfaceJson();
            json.setUdpMin(30000);
            json.setUdpMax(31999);
            createRtpInterface(virtaddr, addrTypeName, json);
            // The lookup is repeated so that the new row is loaded the same way as an existing
            // one, and get() below expects this lookup to find it.
            mediaRtpInterfaceOpt = getMediaRtpInterface(virtaddr, addrTypeName);
        }
        final MediaRtpInterface mediaRtpInterface = mediaRtpInterfaceOpt.get();

        final MediaRtpInterfaceJson mediaRtpInterfaceJson = new MediaRtpInterfaceJson();
        mediaRtpInterfaceJson.setUdpMin(mediaRtpInterface.getUdpfrom());
        mediaRtpInterfaceJson.setUdpMax(mediaRtpInterface.getUdpto());
        return mediaRtpInterfaceJson;
    }

    /**
     * This is the single lookup shared by set, delete and get, so all three agree on what "the
     * interface for this virtaddr and type" means.
     */
    private Optional<MediaRtpInterface> getMediaRtpInterface(Integer virtaddr, String addrTypeName) {
        final NetInterfaceAddrType netInterfaceAddrType = netIfaceAddrTypeDao.getNetInterfaceAddrType(addrTypeName);
        // search existing interface
        final Optional<MediaRtpInterface> mediaRtpInterfaceOpt = mediaRtpInterfaceDao.getMediaRtpInterfaceByVirtaddr(
                virtaddr,
                netInterfaceAddrType.getId(),
                NetEInterfaceBindType.MEDIA_RTP_INTERFACE.getCode());
        return mediaRtpInterfaceOpt;
    }

    /**
     * Returns one entry for every node instance. Each entry holds the node's id and name, the
     * address id assigned to it for this address type (left unset if there is none), and all of
     * the node's interface addresses. The code runs two queries per node.
     */
    @Override
    public List<NodeIfaceJson> getNodesIface(Integer virtaddr, String addrTypeName) {
        final NetInterfaceAddrType netInterfaceAddrType = netIfaceAddrTypeDao.getNetInterfaceAddrType(addrTypeName);
        final Integer addrTypeId = netInterfaceAddrType.getId();

        final List<DbItfInstances> instances = dbItfInstancesDao.getAll();
        ArrayList<NodeIfaceJson> result = new ArrayList<>();
        for (DbItfInstances dbItfInstances : instances) {
            // node
            NodeIfaceJson nodePortRangeJson = new NodeIfaceJson();
            nodePortRangeJson.setNodeId(dbItfInstances.getId());
            nodePortRangeJson.setNodeName(dbItfInstances.getName());
            // selected
            final Optional<NetInterfaceAddrAssign> assignedInterface = netInterfaceAddrAssignDao.getAssignedInterface(addrTypeId, dbItfInstances.getId());
            if (assignedInterface.isPresent()) {
                final NetInterfaceAddrAssign netInterfaceAddrAssign = assignedInterface.get();
                nodePortRangeJson.setSelectedInterfaceId(netInterfaceAddrAssign.getAddrid());
            }

            // node interfaces
            List<NetInterfaceJson> netInterfaceJsons = new ArrayList<>();
            // The node id is passed to this DAO as a primitive int through intValue().
            final List<NetInterfaceAddr> netInterfaces = netInterfaceAddrDao.getNetInterfaces(dbItfInstances.getId().intValue());
            for (NetInterfaceAddr netInterfaceAddr : netInterfaces) {
                NetInterfaceJson netInterfaceJson = new NetInterfaceJson();
                netInterfaceJson.setInterfaceId(netInterfaceAddr.getId());
                netInterfaceJson.setIpAddress(netInterfaceAddr.getIpaddr());
                // The name comes from the linked NetInterface, while the id and IP come from the
                // address row.
                netInterfaceJson.setName(netInterfaceAddr.getNetInterface().getName());
                netInterfaceJsons.add(netInterfaceJson);
            }
            nodePortRangeJson.setNetInterfaces(netInterfaceJsons);
            result.add(nodePortRangeJson);
        }

        return result;
    }
}
