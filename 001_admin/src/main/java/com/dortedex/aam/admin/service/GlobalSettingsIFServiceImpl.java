/*
 * Lists nodes with their primary interface address, assigns and unassigns a node's primary
 * interface, lists interface addresses, and reads or writes the multicast range held in the global
 * address container. The id of the "Primary" address type is looked up on first use and cached in
 * a field that the node mapping and both assignment methods share. Reading the range follows the
 * private leader site to its property's container, formats the first stored range and splits it on
 * "-". Writing parses "start-end" into exactly one range and replaces the container's ranges.
 * Every method runs in a transaction, and the writes are retried on SaveException with the
 * configured attempts and delay.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.MCastRangeJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NetInterfaceAddrJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NodeInfoJson;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.NetAddrContainer;
import com.dortedex.aam.admin.db.model.sub.NetAddrRange;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;
import com.dortedex.aam.admin.orm.dao.NetAddrContainerDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrAssignDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrDao;
import com.dortedex.aam.admin.orm.dao.NetInterfaceAddrTypeDao;
import com.dortedex.aam.admin.util.IPRange;
import com.dortedex.aam.admin.util.IPRangeUtil;

import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.NetEAddrContainerOwnerType;
import cz.nn.netspeaker.common.gen.enums.NetEAddrRangeType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class GlobalSettingsIFServiceImpl implements GlobalSettingsIFService {
    
    /**
     * Name used to look up the address type whose id keys every assignment query in this class.
     */
    private static final String ADDR_TYPE_NAME = "Primary";

    /**
     * As an inner class it uses the enclosing service's DAOs and its cached type id.
     */
    FunctionImplementation mapNodes = new FunctionImplementation();
    
	private final DbItfInstancesDao dbItfInstancesDao;
	private final NetInterfaceAddrDao netInterfaceAddrDao;
	private final NetInterfaceAddrAssignDao netInterfaceAddrAssignDao;
    private final NetInterfaceAddrTypeDao netInterfaceAddrTypeDao;

    private final NetAddrContainerDao netAddrContainerDao;
    private final AamSiteDao aamSiteDao;
    /**
     * Null until ensurePrimaryAddrTypeId first runs, then reused for the life of the bean.
     */
    private Integer primaryAddrTypeId;

	public GlobalSettingsIFServiceImpl(DbItfInstancesDao dbItfInstancesDao,
                                       NetInterfaceAddrDao netInterfaceAddrDao,
                                       NetInterfaceAddrAssignDao netInterfaceAddrAssignDao,
                                       NetInterfaceAddrTypeDao netInterfaceAddrTypeDao,
                                       NetAddrContainerDao netAddrContainerDao,
                                       AamSiteDao aamSiteDao) {
        this.dbItfInstancesDao = dbItfInstancesDao;
        this.netInterfaceAddrDao = netInterfaceAddrDao;
        this.netInterfaceAddrAssignDao = netInterfaceAddrAssignDao;
        this.netInterfaceAddrTypeDao = netInterfaceAddrTypeDao;
        this.netAddrContainerDao = netAddrContainerDao;
        this.aamSiteDao = aamSiteDao;
	}

    @Override
    public List<NodeInfoJson> getNodes() {
    	List<DbItfInstances> all = dbItfInstancesDao.getAll();
    	// Each node's mapping runs its own assignment query, so a list of N nodes costs N extra
    	// lookups.
    	List<NodeInfoJson> nodes = all.stream().map(i -> mapNodes.apply(i)).collect(Collectors.toList());
    	
    	netInterfaceAddrDao.getNetInterfaceAddr(1);
    	return nodes;
    }

    @Override
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
	public void assignInterface(int nodeId, int netInterfaceAddrId) {
        // Must run first, otherwise a null type id would be passed to the assignment queries.
        ensurePrimaryAddrTypeId();
        final Optional<NetInterfaceAddrAssign> assignedInterfaceOpt = netInterfaceAddrAssignDao.getAssignedInterface(primaryAddrTypeId, nodeId);
        // Any address already assigned to the node is removed before the new one is added. For
        // example, moving node 5 from address 3 to 7 unassigns 3, then assigns 7. A retry reruns
        // the whole method, including this lookup.
        if (assignedInterfaceOpt.isPresent()) {
            netInterfaceAddrAssignDao.unassign(primaryAddrTypeId, assignedInterfaceOpt.get().getAddrid(), nodeId);
        }
        netInterfaceAddrAssignDao.assign(primaryAddrTypeId, netInterfaceAddrId, nodeId);
	}

    @Override
    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public void unassignInterface(int nodeId, int netInterfaceAddrId) {
        ensurePrimaryAddrTypeId();
        // Removes only the given address and node pair under the primary type, with no prior
        // lookup as in assignInterface.
        netInterfaceAddrAssignDao.unassign(primaryAddrTypeId, netInterfaceAddrId, nodeId);
    }

	@Override
	public List<NetInterfaceAddrJson> getNetInterfaceAddrs(Integer nodeId) {
		List<NetInterfaceAddr> netInterfaces;
		// A null nodeId lists the addresses of all nodes instead of one.
		if (nodeId != null) {
			netInterfaces = netInterfaceAddrDao.getNetInterfaces(nodeId);
		} else {
			netInterfaces = netInterfaceAddrDao.getNetInterfaces();
		}
		List<NetInterfaceAddrJson> jsons = netInterfaces.stream().map(nia -> {
			NetInterfaceAddrJson netInterfaceAddrJson = new NetInterfaceAddrJson();
			netInterfaceAddrJson.setIpAddress(nia.getIpaddr());
			netInterfaceAddrJson.setNetInterfaceAddrId(nia.getId());
			// Expects each address to carry its interface; a missing one would fail here with a
			// NullPointerException.
			netInterfaceAddrJson.setNetInterfaceName(nia.getNetInterface().getName());
			netInterfaceAddrJson.setNodeId(nia.getNodeid());
			return netInterfaceAddrJson;
		}).collect(Collectors.toList());
		
		return jsons;
	}

	/**
	 * Copies id and name, and sets the address id only when the node has a primary assignment,
	 * leaving it unset otherwise.
	 */
	private final class FunctionImplementation implements Function<DbItfInstances, NodeInfoJson> {

		@Override
		public NodeInfoJson apply(DbItfInstances instance) {
			NodeInfoJson nodeInfoJson = new NodeInfoJson();
			nodeInfoJson.setId(instance.getId());
			nodeInfoJson.setName(instance.getName());

            ensurePrimaryAddrTypeId();
            Optional<NetInterfaceAddrAssign> assignedInterfaceOpt = netInterfaceAddrAssignDao.getAssignedInterface(primaryAddrTypeId, instance.getId());
			if (assignedInterfaceOpt.isPresent()) {
				nodeInfoJson.setNetInterfaceAddrId(assignedInterfaceOpt.get().getAddrid());
			}
			return nodeInfoJson;
		}

	}

	/**
	 * Only the first call queries the type by name; later calls reuse the cached id.
	 */
	private void ensurePrimaryAddrTypeId() {
        if (primaryAddrTypeId == null) {
            NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeDao.getNetInterfaceAddrType(ADDR_TYPE_NAME);
            primaryAddrTypeId = netInterfaceAddrType.getId();
        }
    }

    @Override
    public MCastRangeJson getMCastRange() {
        NetAddrContainer netAddrContainer = getGlobalNetAddrContainer();
        MCastRangeJson mcastRangeJson = new MCastRangeJson();
        List<NetAddrRange> ranges = netAddrContainer.getRanges();
        // An empty container yields JSON with neither address set.
        if (ranges.size() == 0) {
            return mcastRangeJson;
        }
        List<IPRange> ipRanges = new ArrayList<>();
        // Only the first stored range is reported; any further ranges are ignored.
        ipRanges.add(new IPRange(ranges.get(0).getBase(), ranges.get(0).getSize()));
        String ipRangesToString = IPRangeUtil.ipRangesToString(ipRanges);
        int indexOf = ipRangesToString.indexOf("-");
        if(indexOf > 0){
            mcastRangeJson.setStartIPAddress(ipRangesToString.substring(0, indexOf));
            mcastRangeJson.setEndIPAddress(ipRangesToString.substring(indexOf + 1));
        } else {
            mcastRangeJson.setStartIPAddress(ipRangesToString);
            mcastRangeJson.setEndIPAddress(ipRangesToString);
        }

        return mcastRangeJson;
    }

    @Retryable(
            value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    @Override
    public void setMCastRange(MCastRangeJson mCastRangeJson) {
        // Both ends are required because they are joined as "start-end" and parsed as one
        // expression.
        Validate.notNull(mCastRangeJson.getStartIPAddress(), "startAddress");
        Validate.notNull(mCastRangeJson.getEndIPAddress(), "endAddress");
        List<IPRange> ipRanges = IPRangeUtil.ipRanges(mCastRangeJson.getStartIPAddress() + "-" + mCastRangeJson.getEndIPAddress());
        // The parse must produce exactly one range; zero or several ranges are rejected before
        // anything is saved.
        if(ipRanges.size() != 1){
            throw new RuntimeException("Unable to detect ip addreses for " + mCastRangeJson);
        }
        NetAddrContainer globalNetAddrContainer = getGlobalNetAddrContainer();
        // Only the owner id is taken from this container; saveContainerRanges fetches the
        // container again by owner type and id.
        saveContainerRanges(NetEAddrContainerOwnerType.AAM_PROP, globalNetAddrContainer.getOwnerid(), ipRanges);
    }

    /**
     * The container is keyed by the AAM_PROP owner type and the id of the private leader site's
     * property.
     */
    private NetAddrContainer getGlobalNetAddrContainer(){
        // site
        AamSite globalSite = aamSiteDao.getPrivateLeaderSite();
        // get AAM_PROP with id from site
        NetAddrContainer globalNetAddrContainer = netAddrContainerDao.getNetAddrContainer(NetEAddrContainerOwnerType.AAM_PROP.getCode(), globalSite.getAamProp().getId());
        return globalNetAddrContainer;
    }


    /**
     * Wipe previous ranges and save new ones
     */
    public void saveContainerRanges(NetEAddrContainerOwnerType ownerType, Integer ownerId, List<IPRange> ipRanges) {

        NetAddrContainer netAddrContainer;
        // A lookup failing with IllegalArgumentException is reported as an uninitialized container
        // table.
        try {
            netAddrContainer = netAddrContainerDao.getNetAddrContainer(ownerType.getCode(), ownerId);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("Not initialized net_addr_container, please check this table");
        }
        // Overlapping ranges are rejected before any range is built or saved.
        IPRangeUtil.validateOverlap(ipRanges);

        List<NetAddrRange> netAddrRanges = new ArrayList<>();
        // Each range keeps its base and size and is stored with the IP range type.
        for (IPRange ipRange : ipRanges) {
            NetAddrRange netAddrRange = new NetAddrRange();
            netAddrRange.setBase(ipRange.base);
            netAddrRange.setSize(ipRange.size);
            netAddrRange.setType(NetEAddrRangeType.IP.getCode());
            netAddrRanges.add(netAddrRange);

        }
        // The list is replaced as a whole, so once saved, earlier ranges are gone rather than
        // merged.
        netAddrContainer.setRanges(netAddrRanges);
        netAddrContainerDao.saveNetAddrContainer(netAddrContainer);
    }

}
