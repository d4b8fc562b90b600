/*
 * Manages SIP microphone devices for the admin API. It lists them, converts one device and its up
 * to twelve function-button controls to JSON and back, and deletes whole devices or single
 * functions. Reads load an AamDev through the DAOs, and toJson fills a SipMicJson, turning each
 * control through toSipMicFuncJson. Writes load the device by MAC, and fromJson writes or removes
 * each control row at once; the device itself is saved afterwards. A CALL_TO_ZONE control stores a
 * source id in objectid, while a PLAY_CLIP control stores the id of an AamPropSource that links a
 * zone to a source. That link is removed only when zoneService.zoneSourceCanBeDeleted agrees.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.RegisteredEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicFuncJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicFuncType;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SourceShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.ZoneShortInfoJson;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.orm.dao.AamDevControlDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.SipETermBindStatus;
import cz.nn.nnmapper.exception.SaveException;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class SipMicServiceImpl implements SipMicService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SipMicServiceImpl.class);

    static EnumConverterBase<SipETermBindStatus> statusConverterBase = new EnumConverterBase(SipETermBindStatus.class);

    /**
     * The anonymous mappers below reach these DAOs and zoneService through the enclosing instance.
     */
    private final AamDevDao aamDevDao;
    private final AamDevControlDao aamDevControlDao;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamZoneDao aamZoneDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final ZoneService zoneService;
    private final AamPropDao aamPropDao;

    public SipMicServiceImpl(AamDevDao aamDevDao, AamDevControlDao aamDevControlDao, AamDevSourceDao aamDevSourceDao, AamZoneDao aamZoneDao, AamPropSourceDao aamPropSourceDao, ZoneService zoneService, AamPropDao aamPropDao) {
        this.aamDevDao = aamDevDao;
        this.aamDevControlDao = aamDevControlDao;
        this.aamDevSourceDao = aamDevSourceDao;
        this.aamZoneDao = aamZoneDao;
        this.aamPropSourceDao = aamPropSourceDao;
        this.zoneService = zoneService;
        this.aamPropDao = aamPropDao;
    }

    @Override
    public List<SipMicShortJson> getSipMics() {
        // Only the short form is built here: name, MAC and registration state, without any
        // function slots.
        List<AamDev> sipMicDevices = aamDevDao.getSipMicDevices();
        List<SipMicShortJson> jsons = sipMicDevices.stream().map(shortToJson).collect(Collectors.toList());
        return jsons;
    }

    /**
     * Static because it reads nothing but its AamDev argument. A device counts as REGISTERED only
     * when both its SIP stack user and that user's registrar exist; only then is ipAddress filled
     * from the registrar URI hostname, otherwise it stays unset.
     */
    static Function<AamDev, SipMicShortJson> shortToJson = new Function<AamDev, SipMicShortJson>() {
        public SipMicShortJson apply(AamDev aamDev) {
            SipMicShortJson sipMicJson = new SipMicShortJson();
            sipMicJson.setName(aamDev.getName());
            sipMicJson.setMac(aamDev.getStringid());

            if (aamDev.getSipStackUser() != null && aamDev.getSipStackUser().getSipStackRegistrar() != null) {
                sipMicJson.setStatus(RegisteredEnum.REGISTERED);
                sipMicJson.setIpAddress(aamDev.getSipStackUser().getSipStackRegistrar().getUriHostname());
            } else {
                sipMicJson.setStatus(RegisteredEnum.UNREGISTERED);
            }
            return sipMicJson;
        }
    };

    /**
     * An instance field rather than static because toSipMicFuncJson needs aamPropSourceDao and
     * aamPropDao. It fills a SipMicJson the caller has already created.
     */
    BiConsumer<AamDev, SipMicJson> toJson = new BiConsumer<>() {
        public void accept(AamDev aamDev, SipMicJson sipMicJson) {
            sipMicJson.setName(aamDev.getName());
            sipMicJson.setMac(aamDev.getStringid());
            if (aamDev.getSipStackUser() != null && aamDev.getSipStackUser().getSipStackRegistrar() != null) {
                sipMicJson.setStatus(RegisteredEnum.REGISTERED);
                sipMicJson.setIpAddress(aamDev.getSipStackUser().getSipStackRegistrar().getUriHostname());
            } else {
                sipMicJson.setStatus(RegisteredEnum.UNREGISTERED);
            }
            // The controlid picks the slot, so controlid 3 lands in func3. Ids outside 1 to 12 are
            // ignored, and if two controls share an id, the later one in the list overwrites the
            // earlier.
            List<AamDevControl> devControls = aamDev.getDevControls();
            for (AamDevControl ctrl : devControls) {
                if (ctrl.getControlid() == 1) {
                    sipMicJson.setFunc1(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 2) {
                    sipMicJson.setFunc2(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 3) {
                    sipMicJson.setFunc3(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 4) {
                    sipMicJson.setFunc4(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 5) {
                    sipMicJson.setFunc5(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 6) {
                    sipMicJson.setFunc6(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 7) {
                    sipMicJson.setFunc7(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 8) {
                    sipMicJson.setFunc8(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 9) {
                    sipMicJson.setFunc9(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 10) {
                    sipMicJson.setFunc10(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 11) {
                    sipMicJson.setFunc11(toSipMicFuncJson(ctrl));
                }
                if (ctrl.getControlid() == 12) {
                    sipMicJson.setFunc12(toSipMicFuncJson(ctrl));
                }
            }
        }

        // Maps the stored control type to the API type. For PAGING_CALL the objectid is the source
        // id itself. For ZONE_SOURCE_TRIGGER the objectid is an AamPropSource id, from which the
        // priority group, source id and zone are read. Any other type throws RuntimeException and
        // fails the whole read.
        private SipMicFuncJson toSipMicFuncJson(AamDevControl ctrl) {
            SipMicFuncJson sipMicFuncJson = new SipMicFuncJson();
            sipMicFuncJson.setName(ctrl.getName());
            sipMicFuncJson.setEnabled(ctrl.getEnable());
            SipMicFuncType type = null;
            if (ctrl.getType() == NetspkEAamControlType.PAGING_CALL.getCode()) {
                type = SipMicFuncType.CALL_TO_ZONE;
                sipMicFuncJson.setSourceId(ctrl.getObjectid());
            } else if (ctrl.getType() == NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()) {
                type = SipMicFuncType.PLAY_CLIP;
                // Returning null leaves that slot empty in the response, so one broken trigger
                // hides only its own function instead of failing the device.
                if (ctrl.getObjectid() == null) {
                    LOGGER.error("AamDevControl has objectid null. The ctrl has id " + ctrl.getId() + " and is for device " + ctrl.getDevid());
                    return null;
                }

                Optional<AamPropSource> propSourceOpt = aamPropSourceDao.findById(ctrl.getObjectid());
                if (propSourceOpt.isEmpty()) {
                    LOGGER.error("There is aam dev control " + ctrl.getId() + " objectid " + ctrl.getObjectid() + " for which the aam_prop_source doesn't exist");
                    return null;
                }
                AamPropSource aamPropSource = propSourceOpt.get();
                // The prop source stores a raw priority number, and
                // ZoneSourcePriorityGroup.priorityGroup turns it into the group shown to the
                // client.
                sipMicFuncJson.setPriority(ZoneSourcePriorityGroup.priorityGroup(aamPropSource.getPriority()));
                sipMicFuncJson.setSourceId(aamPropSource.getSourceid());
                // The zone id is the prop's objectid, which is only meaningful for ZONE props; any
                // other prop type aborts with IllegalStateException.
                AamProp aamProp = aamPropDao.loadPropById(aamPropSource.getPropid());
                if (aamProp.getNetspkEAamPropType() != NetspkEAamPropType.ZONE) {
                    throw new IllegalStateException("aam prop is not zone");
                }
                sipMicFuncJson.setZoneId(aamProp.getObjectid());
            } else {
                throw new RuntimeException("Unsupported type " + ctrl.getType());
            }
            sipMicFuncJson.setType(type);
            return sipMicFuncJson;
        }
    };


    /**
     * Copies the name onto the entity and then handles slots 1 to 12 in order. A non-null slot is
     * inserted or updated, and a null slot deletes any existing control with that controlid, so a
     * client must resend every function it wants to keep. Control rows are written here at once,
     * while the name is persisted only by the caller's saveSipMicDevice.
     */
    BiConsumer<SipMicJson, AamDev> fromJson = new BiConsumer<>() {
        public void accept(SipMicJson sipMicJson, AamDev aamDev) {
            aamDev.setName(sipMicJson.getName());

            if (sipMicJson.getFunc1() != null) {
                saveFunction(aamDev.getId(), 1, aamDev.getDevControls(), sipMicJson.getFunc1());
            } else {
                deleteFunctionIfExists(1, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc2() != null) {
                saveFunction(aamDev.getId(), 2, aamDev.getDevControls(), sipMicJson.getFunc2());
            } else {
                deleteFunctionIfExists(2, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc3() != null) {
                saveFunction(aamDev.getId(), 3, aamDev.getDevControls(), sipMicJson.getFunc3());
            } else {
                deleteFunctionIfExists(3, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc4() != null) {
                saveFunction(aamDev.getId(), 4, aamDev.getDevControls(), sipMicJson.getFunc4());
            } else {
                deleteFunctionIfExists(4, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc5() != null) {
                saveFunction(aamDev.getId(), 5, aamDev.getDevControls(), sipMicJson.getFunc5());
            } else {
                deleteFunctionIfExists(5, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc6() != null) {
                saveFunction(aamDev.getId(), 6, aamDev.getDevControls(), sipMicJson.getFunc6());
            } else {
                deleteFunctionIfExists(6, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc7() != null) {
                saveFunction(aamDev.getId(), 7, aamDev.getDevControls(), sipMicJson.getFunc7());
            } else {
                deleteFunctionIfExists(7, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc8() != null) {
                saveFunction(aamDev.getId(), 8, aamDev.getDevControls(), sipMicJson.getFunc8());
            } else {
                deleteFunctionIfExists(8, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc9() != null) {
                saveFunction(aamDev.getId(), 9, aamDev.getDevControls(), sipMicJson.getFunc9());
            } else {
                deleteFunctionIfExists(9, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc10() != null) {
                saveFunction(aamDev.getId(), 10, aamDev.getDevControls(), sipMicJson.getFunc10());
            } else {
                deleteFunctionIfExists(10, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc11() != null) {
                saveFunction(aamDev.getId(), 11, aamDev.getDevControls(), sipMicJson.getFunc11());
            } else {
                deleteFunctionIfExists(11, aamDev.getDevControls());
            }

            if (sipMicJson.getFunc12() != null) {
                saveFunction(aamDev.getId(), 12, aamDev.getDevControls(), sipMicJson.getFunc12());
            } else {
                deleteFunctionIfExists(12, aamDev.getDevControls());
            }
        }

        // Works as an upsert keyed by controlid within this device's list. With no match, a fresh
        // control is inserted. With a match, the control built from JSON takes the existing id so
        // that save overwrites that row. The list itself is not modified here.
        private void saveFunction(int devId, int functionId, List<AamDevControl> controls, SipMicFuncJson json) {
            Optional<AamDevControl> adcOpt = controls.stream().filter(adc -> adc.getControlid() == functionId).findFirst();
            if (adcOpt.isEmpty()) {
                AamDevControl aamDevControl = funcFromJson(devId, functionId, json);
                aamDevControlDao.save(aamDevControl);
            } else {
                AamDevControl existingControl = adcOpt.get();
                AamDevControl aamDevControl = funcFromJson(devId, functionId, json);
                aamDevControl.setId(existingControl.getId());
                aamDevControlDao.save(aamDevControl);

                // Remove existing aam prop source?
                if (existingControl.getType() == NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()) {
                    // This runs after the save above, so the row has been rewritten before
                    // zoneService decides whether the old trigger's prop source can go. When the
                    // new function reuses the same zone and source, the rewritten row still points
                    // at that prop source.
                    LOGGER.debug("Deciding whether possible to delete aam_prop_source {}...", existingControl.getObjectid());
                    if (zoneService.zoneSourceCanBeDeleted(existingControl.getObjectid())) {
                        LOGGER.debug("Is an orphan, deleting...");
                        aamPropSourceDao.delete(existingControl.getObjectid());
                    }
                }
            }
        }

        private void deleteFunctionIfExists(int functionId, List<AamDevControl> controls) {
            Optional<AamDevControl> adcOpt = controls.stream().filter(adc -> adc.getControlid() == functionId).findFirst();
            if (adcOpt.isPresent()) {
                AamDevControl aamDevControl = adcOpt.get();
                // The id is captured first because the entity is removed from the list next, and
                // only the id is needed for the DAO delete.
                Integer adcId = aamDevControl.getId();
                /**
                 * removes the function from the device's list of controls as well
                 */
                controls.remove(aamDevControl);
                // The control row is deleted before the prop-source check below, so this control
                // no longer counts as a use of that prop source.
                aamDevControlDao.delete(adcId);

                // Remove aam prop source?
                if (aamDevControl.getType() == NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()) {
                    // Unlike the read path, which logs and skips, a missing prop source here
                    // throws IllegalStateException. That aborts the whole update, and the
                    // transaction rolls back earlier slot changes.
                    Optional<AamPropSource> propSourceOpt = aamPropSourceDao.findById(aamDevControl.getObjectid());
                    if (propSourceOpt.isEmpty()) {
                        throw new IllegalStateException("Not found aam prop source " + aamDevControl.getObjectid());
                    }
                    if (zoneService.zoneSourceCanBeDeleted(propSourceOpt.get().getId())) {
                        aamPropSourceDao.delete(propSourceOpt.get().getId());
                    }
                }
            }
        }

        // Builds an unsaved control from one slot and validates it. CALL_TO_ZONE needs a PAGING
        // source and stores that source id. PLAY_CLIP needs a PLAYLIST source of category
        // ADVERTISEMENT, MUSIC or ANNOUNCEMENT plus a CONTENT zone, and stores the id of the
        // zone-source AamPropSource. Errors name the field, as in func4.sourceId.
        private AamDevControl funcFromJson(int devid, int funcId, SipMicFuncJson func) {
            AamDevControl aamDevControl = new AamDevControl();
            aamDevControl.setName(func.getName());
            aamDevControl.setEnable(func.isEnabled());
            // The field path is built from the slot number, so a missing type in slot 7 is
            // reported as func7.type.
            Validate.notNull(func.getType(), "func" + funcId + ".type");
            if (func.getType() == SipMicFuncType.CALL_TO_ZONE) {
                aamDevControl.setType(NetspkEAamControlType.PAGING_CALL.getCode());
                Validate.notNull(func.getSourceId(), "func" + funcId + ".sourceId");
                AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(func.getSourceId());
                // Example: a PLAYLIST source is rejected here even if it exists, because only
                // PAGING sources can back a call.
                if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.PAGING) {
                    throw AxisErrorException.reportInvalidValue("func" + funcId + ".sourceId", "Not a PAGING (voip) source");
                }
                aamDevControl.setObjectid(func.getSourceId());
            } else if (func.getType() == SipMicFuncType.PLAY_CLIP) {
                aamDevControl.setType(NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode());
                Validate.notNull(func.getSourceId(), "func" + funcId + ".sourceId");
                Validate.notNull(func.getZoneId(), "func" + funcId + ".zoneId");
                AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(func.getSourceId());
                // Example: a PLAYLIST in MUSIC passes. A PAGING source, or a PLAYLIST in any
                // category other than the three listed, is rejected with an error on sourceId.
                if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.PLAYLIST ||
                        !(aamDevSource.getCategoryEnum() == NetspkEAamSourceCategory.ADVERTISEMENT ||
                                aamDevSource.getCategoryEnum() == NetspkEAamSourceCategory.MUSIC ||
                                aamDevSource.getCategoryEnum() == NetspkEAamSourceCategory.ANNOUNCEMENT)) {
                    throw AxisErrorException.reportInvalidValue("func" + funcId + ".sourceId", "Not a playlist source or not one of categories ADVERTISEMENT, MUSIC or ANNOUNCEMENT");
                }
                AamZone aamZone = aamZoneDao.getAamZone(func.getZoneId());
                if (aamZone.getTypeEnum() != NetspkEAamZoneType.CONTENT) {
                    throw AxisErrorException.reportInvalidValue("func" + funcId + ".zoneId", "Not a CONTENT zone");
                }
                // An existing link for this zone and source is reused, so several functions on one
                // or more devices aimed at the same zone and source share one AamPropSource.
                Optional<AamPropSource> aamPropSources = aamPropSourceDao.findByZoneAndSource(aamZone.getId(), func.getSourceId());
                AamPropSource aamPropSource;
                if (aamPropSources.isEmpty()) {
                    // new zone source
                    aamPropSource = new AamPropSource();
                    aamPropSource.setSourceid(func.getSourceId());
                    aamPropSource.setPropid(aamZone.getAamProp().getId());
                    // A new link starts at the lower boundary of the LOW group. setPriorityGroup
                    // is then called with aamPropSource.getId() after the save, which depends on
                    // the save filling in that id. When an existing link is reused, the requested
                    // priority is not applied.
                    aamPropSource.setPriority(ZoneSourcePriorityGroup.LOW.lowerBoundary());
                    aamPropSourceDao.saveAamPropSource(aamPropSource);
                    if (func.getPriority() != null) {
                        zoneService.setPriorityGroup(aamPropSource.getId(), func.getPriority(), aamDevSource.getCategoryEnum());
                    }
                } else {
                    aamPropSource = aamPropSources.get();
                }
                aamDevControl.setObjectid(aamPropSource.getId());
            } else {
                throw new IllegalArgumentException("Uknown function type " + func.getType());
            }
            // The slot number becomes controlid and the owning device becomes devid. The id stays
            // unset, so saveFunction decides between insert and update.
            aamDevControl.setControlid(funcId);
            aamDevControl.setDevid(devid);
            return aamDevControl;
        }
    };

    @Override
    public SipMicJson getSipMic(String mac) {
        // Loads the device by MAC and fills a fresh SipMicJson through toJson.
        AamDev sipMicDevice = aamDevDao.getSipMicDevice(mac);
        SipMicJson sipMicJson = new SipMicJson();
        toJson.accept(sipMicDevice, sipMicJson);
        return sipMicJson;
    }

    /**
     * Each retry after a SaveException reloads the device by MAC, so a repeated attempt starts
     * from the current database state. The attempt count and delay come from the
     * spring.datasource.retry properties, and the retryLogger listener is attached.
     */
    @Override
    @Retryable(maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            value = SaveException.class, listeners = {"retryLogger"})
    public void updateSipMic(String mac, SipMicJson sipMicJson) {
        AamDev sipMicDevice = aamDevDao.getSipMicDevice(mac);
        fromJson.accept(sipMicJson, sipMicDevice);
        // The device save comes after fromJson, which has already written the controls; this save
        // persists the name change.
        aamDevDao.saveSipMicDevice(sipMicDevice);
    }

    @Override
    @Retryable(maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            value = SaveException.class, listeners = {"retryLogger"})
    public void deleteSipMic(String mac) {
        // An unknown MAC returns without error, so deleting the same device twice is harmless.
        Optional<AamDev> deviceOpt = aamDevDao.getDevice(mac);
        if (deviceOpt.isEmpty()) {
            return;
        }
        AamDev aamDev = deviceOpt.get();

        // Controls are loaded fresh by device id rather than taken from the entity's own list.
        List<AamDevControl> ctrls = aamDevControlDao.loadByDevid(aamDev.getId());
        for (AamDevControl aamDevControl : ctrls) {
            // Remove aam prop source?
            if (aamDevControl.getType() == NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()) {
                Optional<AamPropSource> propSourceOpt = aamPropSourceDao.findById(aamDevControl.getObjectid());
                if (propSourceOpt.isEmpty()) {
                    LOGGER.warn("There is aam dev control " + aamDevControl.getId() + " objectid " + aamDevControl.getObjectid() + " for which the aam_prop_source doesn't exist");
                    continue;
                }
                AamPropSource aamPropSource = propSourceOpt.get();
                AamProp aamProp = aamPropDao.loadPropById(aamPropSource.getPropid());
                if (aamProp.getNetspkEAamPropType() != NetspkEAamPropType.ZONE) {
                    throw new IllegalStateException("aam prop is not zone");
                }
                aamDevControlDao.delete(aamDevControl.getId());
                if (zoneService.zoneSourceCanBeDeleted(aamPropSource.getId())) {
                    aamPropSourceDao.delete(aamPropSource.getId());
                }
            }
        }

        // Remove from aam dev
        aamDevControlDao.deleteAamDevControls(aamDev.getId());
        aamDevDao.deleteDevice(aamDev.getId());
    }

    @Override
    public List<ZoneShortInfoJson> getZones(Integer sourceId) {
        // The DAO selects the content zones for the given sourceId, and only id and name are
        // exposed.
        List<AamZone> pureContentZones = aamZoneDao.getPureContentZones(sourceId);
        List<ZoneShortInfoJson> zonesJsons = pureContentZones.stream().map(z -> {
            ZoneShortInfoJson zoneShortInfoJson = new ZoneShortInfoJson();
            zoneShortInfoJson.setId(z.getId());
            zoneShortInfoJson.setName(z.getName());
            return zoneShortInfoJson;
        }).collect(Collectors.toList());
        return zonesJsons;
    }

    @Override
    public List<SourceShortJson> getSources(NetspkEAamSourceType sourceType, Collection<NetspkEAamSourceCategory> category, Integer zoneId, Boolean hasScheduler) {
        // All filters go to the DAO unchanged, and each source becomes a short JSON with category,
        // type, name, id and enabled flag.
        List<AamDevSource> sources = aamDevSourceDao.getPureSources(sourceType, category, zoneId, hasScheduler);
        List<SourceShortJson> sourcesJsons = sources.stream().map(s -> {
            SourceShortJson sourceShortJson = new SourceShortJson();
            sourceShortJson.setCategory(s.getCategoryEnum());
            sourceShortJson.setType(s.getTypeEnum());
            sourceShortJson.setName(s.getName());
            sourceShortJson.setId(s.getId());
            sourceShortJson.setEnabled(s.getEnable());
            return sourceShortJson;
        }).collect(Collectors.toList());
        return sourcesJsons;
    }

    @Override
    @Retryable(maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            value = SaveException.class, listeners = {"retryLogger"})
    public void deleteSipMicFunc(Integer sourceId, Integer zoneId) {
        // Removes every control for this zone and source pair across all devices, then the
        // prop-source link if zoneService allows. loadByZoneAndSource takes the zone first, while
        // aamPropSourceDao.delete and zoneSourceCanBeDeleted take the source first.
        List<AamDevControl> loadByZoneAndSource = aamDevControlDao.loadByZoneAndSource(zoneId, sourceId);
        for (AamDevControl aamDevControl : loadByZoneAndSource) {
            aamDevControlDao.delete(aamDevControl.getId());
        }
        if (zoneService.zoneSourceCanBeDeleted(zoneId, sourceId)) {
            aamPropSourceDao.delete(sourceId, zoneId);
        }
    }
}
