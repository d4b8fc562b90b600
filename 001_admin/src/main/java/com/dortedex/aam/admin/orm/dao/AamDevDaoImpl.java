/*
 * Reads and writes device rows (table aam_dev) and their sink rows through nnmapper relations. It
 * checks new or updated MACs against the discovered-device table aam_dis_dev first. New devices go
 * into the site returned by aamSiteDao.getPrivateLeaderSite(). The private leader device is found
 * by the uuid from aamGlobalPropDao and kept in a field until invalidateCache() clears it. Bulk
 * operations run raw SQL through a Handle opened per call and closed by try-with-resources, and
 * the SIP microphone queries build their own joined relations on each call.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;
import cz.nn.nnmapper.handle.Handle;
import cz.nn.nnmapper.util.SqlCommandUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
public class AamDevDaoImpl implements AamDevDao{
	
	@Autowired
	private DSConf dsConf;
	
	@Autowired
	private AamSiteDao aamSiteDao;
	
	@Autowired
	private AamGlobalPropDao aamGlobalPropDao;
	
	// cached until invalidateCache() is called
	private AamDev privateLeaderDevice;

	/**
	 * Alias "d" is the name the hand-written SQL fragments below use for the device table.
	 */
	private Relation<AamDev> relation = new Relation<>(AamDev.class).withAlias("d");
	
	/**
	 * Same device relation plus a to-many join on sinks aliased "ds"; any query through it must
	 * supply the matching "join aam_dev_sink ds" clause itself.
	 */
	private Relation<AamDev> relationDevSinks = new Relation<>(AamDev.class)
			.withAlias("d")
			.withJoins(new Join[] {
					new ToMany<>(AamDevSink.class)
					.withAlias("ds")});
	
	@Override
	public List<AamDev> getDevices() {
		return relation.loadManyAll(dsConf);
	}
	
	@Override
	public AamDev getPrivateLeaderDevice() {
		// Once found, the device is served from the field; a row changed meanwhile stays stale
		// until invalidateCache().
		if(privateLeaderDevice!=null) {
			return privateLeaderDevice;
		}
		
		// The leader is the device whose uuid column equals the uuid from aamGlobalPropDao.
		// Exactly one must match, so zero or several rows both throw, and only a successful lookup
		// is cached.
		List<AamDev> aamDevs = relation.loadManyByFields(dsConf, Map.of("uuid", aamGlobalPropDao.getAamGlobalProp().getUuid()));
		if(aamDevs.size()>1) throw new IllegalStateException("Found multiple private device leaders, size is "+aamDevs.size());
		AamDev aamDev = null;
		if(aamDevs.size()==1) {
			aamDev = aamDevs.get(0);
			privateLeaderDevice = aamDev;
			return aamDev;
		}
		throw new IllegalStateException("Found no private device leader");
	}
	
	@Override
	public Optional<AamDev> getDevice(String mac) {
		List<AamDev> aamDevs = relation.loadManyByFields(dsConf, Map.of("stringid", mac));
		
		// Zero rows is the normal absent case; more than one means the MAC is not unique, and the
		// call refuses rather than picking one.
		if(aamDevs.size()==0) return Optional.empty();
		if(aamDevs.size()>1) throw new IllegalStateException("Multiple devices with same mac "+mac+" found");
		return Optional.of(aamDevs.get(0));
		
	}
	
	@Override
	public Integer createDeviceWithDefaults(String mac, String name) {
		// Only a MAC already present in aam_dis_dev may get a device row; otherwise the caller
		// gets a 404.
		if(!existingDisDev(mac)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Device with mac "+mac+" wasn't discovered and can not be updated");
		}
		AamSite orCreatePrivateLeaderSite = aamSiteDao.getPrivateLeaderSite();
		try (Handle handle = dsConf.createHandle()){
			// The insert asks for the id column back, and that value is returned as the new device
			// id.
			Map<String, Object> returned = RsCommand.insertAndGetDefaults(handle, "aam_dev", 
					Map.of("stringid", mac, "name", name, "siteid", orCreatePrivateLeaderSite.getId()), 
					List.of("id"));
			return (Integer) returned.get("id");
		}
	}
	
	@Override
	public void updateDevice(AamDev aamDev) {
		relation.save(dsConf, aamDev);
	}
	
	@Override
	public void updateDeviceWithSinks(AamDev aamDev, List<Integer> sinkIds) {
		// With a list, the device is saved alone and then only the sinks whose ids appear in it;
		// for example, sinks 5, 6 and 7 with sinkIds [6] saves only sink 6. A null list saves the
		// device through the sink-joined relation instead.
		if(sinkIds!=null) {
			relation.save(dsConf, aamDev);
			List<AamDevSink> devSinks = aamDev.getDevSinks();
			Relation<AamDevSink> relationSink = new Relation<>(AamDevSink.class);
			for(AamDevSink aamDevSink:devSinks) {
				if(sinkIds.contains(aamDevSink.getId())) {
					relationSink.save(dsConf, aamDevSink);
				}
			}
		}else {
			relationDevSinks.save(dsConf, aamDev);
		}
	}

	@Override
	public AamDev getDeviceAndSinks(String mac) {
		// The inner join means a device without any sink row gets a 404 just like an unknown MAC;
		// when rows are found, the first device is returned.
		List<AamDev> aamDevs = relationDevSinks.selectMany(dsConf, "join aam_dev_sink ds on d.id=ds.devid where d.stringid=:mac", 
				Map.of("mac", mac));

		if(aamDevs.size()==0){
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Not found device with mac "+mac+" among assigned devices");
		}

		return aamDevs.get(0);
	}
    
    @Override
    public void deleteDevicesAndSinks(List<String> macs) {
        List<AamDev> aamDevs = relation.selectMany(dsConf, "where d.stringid in (:stringids)", Map.of("stringids", macs));
        // Returning early on no match keeps the delete statements from running with an empty id
        // list.
        if(aamDevs.size()==0) return;
        List<Integer> devIds = aamDevs.stream().map(d->d.getId()).collect(Collectors.toList());

        try (Handle handle = dsConf.createHandle()){
	        // Deletes go from the outermost reference inward: first zone-sink links pointing at
	        // these devices' sinks, then the sinks, then the devices.
	        SqlCommandUtil.deleteWithNamedParams(handle, 
	                "aam_zone_sink", 
	                "where sinkid in (select ads.id from aam_dev_sink ads join aam_dev d on d.id=ads.devid where d.id in (:devids))", 
	                Map.of("devids", devIds));
	        SqlCommandUtil.deleteWithNamedParams(handle, "aam_dev_sink", "where devid in (:devid)", 
	                Map.of("devid", devIds));
	        SqlCommandUtil.deleteWithNamedParams(handle, "aam_dev", "where id in (:devid)", 
	                Map.of("devid", devIds));

        }
    }

	private List<String> filterToMatchExistingDisDevs(List<String> macs) {
		// An empty input is returned unchanged, which skips a query with an empty IN list.
		if(macs.size()==0) return macs;
		Relation<AamDisDev> relation = new Relation<>(AamDisDev.class).withAlias("add");
		List<AamDisDev> aamDisDevs = relation.selectMany(dsConf,
				"where stringid in (:macs)",
				Map.of("macs", macs));
		// Only MACs that have a discovered row survive, so unknown ones are dropped silently here;
		// each caller decides whether that is an error.
		List<String> filteredMacs = aamDisDevs.stream().map(add->add.getStringid()).collect(Collectors.toList());
		return filteredMacs;
	}

	private boolean existingDisDev(String mac){
		Relation<AamDisDev> relation = new Relation<>(AamDisDev.class).withAlias("add");
		List<AamDisDev> aamDisDevs = relation.selectMany(dsConf,
				"where stringid=:mac",
				Map.of("mac", mac));
		return aamDisDevs.size()>0;
	}

	@Override
	public void updateDevicesAndSinks(List<String> macs, Integer outputGain, List<Integer> sinkIds) {
		// Example: macs [A,B,C] with only A and B discovered becomes [A,B]. If only A has a device
		// with sinks, addMacs ends as {B} and the call fails with 404 before anything is written.
		macs = filterToMatchExistingDisDevs(macs);
		if(macs.isEmpty()){
			throw new IllegalArgumentException("No valid mac address passed");
		}
		
		List<AamDev> aamDevs = relationDevSinks.selectMany(dsConf, 
				"join aam_dev_sink ds on d.id=ds.devid where d.stringid in (:macs)", 
				Map.of("macs", macs));

		// Both sets come from the sink-joined query, so a device with no sink rows also counts as
		// missing.
		Set<String> existingMacs = aamDevs.stream().map(d->d.getStringid()).collect(Collectors.toSet());
		Set<Integer> existingDevIds = aamDevs.stream().map(d->d.getId()).collect(Collectors.toSet());

		Set<String> addMacs = new HashSet<>(macs);
		addMacs.removeAll(existingMacs);
		if(addMacs.size()>0){
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Trying to update nonassigned devices: "+addMacs);
		}
		
		try (Handle handle = dsConf.createHandle()){
			// A null outputGain makes the call write nothing. With sinkIds the update is also
			// limited to those ids, so a listed sink that belongs to some other device is left
			// alone.
			if(!existingDevIds.isEmpty() && outputGain!=null) {
				if(sinkIds==null) {
					SqlCommandUtil.updateWithNamedParams(handle, "aam_dev_sink", 
							"outputgain=:outputgain where devid in (:devids)", 
							Map.of("outputgain", outputGain, "devids", existingDevIds));
				}else {
					SqlCommandUtil.updateWithNamedParams(handle, "aam_dev_sink", 
							"outputgain=:outputgain where devid in (:devids) and id in (:sinks)", 
							Map.of("outputgain", outputGain, "devids", existingDevIds, "sinks", sinkIds));
				}
			}

		}
	}
	
	@Override
	public void createDevicesAndSinks(List<String> macs) {
		// Unlike updateDevicesAndSinks, undiscovered MACs are dropped without error, and a list
		// with no discovered MACs inserts nothing.
		macs = filterToMatchExistingDisDevs(macs);
		AamSite orCreatePrivateLeaderSite = aamSiteDao.getPrivateLeaderSite();
		try (Handle handle = dsConf.createHandle()){
			for(String addMac:macs){
				// Each new device is enabled and attached to the private leader site. Its returned
				// id is then used to insert one sink row with only devid given.
				Map<String, Object> returned = RsCommand.insertAndGetDefaults(handle, "aam_dev", 
						Map.of("stringid", addMac, 
						"siteid", orCreatePrivateLeaderSite.getId(),
						"enable", true), 
						List.of("id"));
				Integer deviceId = (Integer) returned.get("id");
				Map<String,Object> updateMap = new HashMap<>();
				updateMap.put("devid", deviceId);
				RsCommand.insertAndGetDefaults(handle, "aam_dev_sink", updateMap, List.of());
			}
		}
	}
	
	@Override
	public void invalidateCache() {
		// The next getPrivateLeaderDevice call reloads from the database.
		privateLeaderDevice = null;
	}
	
	@Override
	public List<AamDev> getSipMicDevices() {
		Relation<AamDev> relation = new Relation<>(AamDev.class)
				.withAlias("d")
				.withJoins(new Join[] {
						new ToOnePrim<>(SipStackUsers.class)
						.withAlias("ssu")
						.withJoins(new Join[] {
								new ToOne<>(SipStackRegistrar.class)
								.withAlias("ssr")})});
		// The inner join on sip_stack_users keeps only devices whose sipuserid points at a SIP
		// user. The registrar is left-joined, so users without one still appear.
		List<AamDev> selectMany = relation.selectMany(dsConf, 
				"join sip_stack_users ssu on d.sipuserid=ssu.id left join sip_stack_registrar ssr on ssr.userid=ssu.id order by d.id");
		return selectMany;
	}
	
	@Override
	public AamDev getSipMicDevice(String mac) {
		Relation<AamDev> relation = new Relation<>(AamDev.class)
				.withAlias("d")
				.withJoins(new Join[] {
						new ToOnePrim<>(SipStackUsers.class)
						.withAlias("ssu")
						.withJoins(new Join[] {
								new ToOne<>(SipStackRegistrar.class)
								.withAlias("ssr")}),
						new ToMany<>(AamDevControl.class)
						.withAlias("dc")
						});
		// The device's control rows come in through a left join, so a device with no controls is
		// still found; selectOne narrows the result to the device with this MAC.
		AamDev aamDev = relation.selectOne(dsConf, 
				"join sip_stack_users ssu on d.sipuserid=ssu.id left join sip_stack_registrar ssr on ssr.userid=ssu.id left join aam_dev_control dc on d.id=dc.devid where d.stringid=:mac", 
				Map.of("mac", mac)
				);
		return aamDev;
	}
	
	@Override
	public void saveSipMicDevice(AamDev sipMicDevice) {
		Relation<AamDev> relation = new Relation<>(AamDev.class).withAlias("d");
		relation.save(dsConf, sipMicDevice);
	}
	
	@Override
	public void deleteDevice(Integer id) {
		Relation<AamDev> relation = new Relation<>(AamDev.class);
		// Deletes by primary key only, through a plain relation, without the explicit sink and
		// zone-sink deletes that deleteDevicesAndSinks issues.
		relation.deleteOneById(dsConf, id);
	}
	
	@Override
	public AamDev getDevice(Integer devid) {
		return relation.loadOneById(dsConf, devid);
	}
	
	@Override
	public List<AamDev> findSipMicDevicesByTerminalId(Integer terminalId) {
		// The terminal id is matched against the device's sipuserid column, the same link the SIP
		// microphone queries join on.
		return relation.loadManyByFields(dsConf, Map.of("sipuserid", terminalId));
	}
}
