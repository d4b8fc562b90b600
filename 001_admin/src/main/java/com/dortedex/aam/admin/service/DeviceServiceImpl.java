/*
 * Implements device administration by turning JSON requests into DAO calls and DAO rows back into
 * JSON. Listing either passes typed filters straight to the display DAO or parses query parameters
 * of the form filter[devices.x]=op:value into a WHERE fragment with named parameters, converts
 * status and type names to codes, and then queries. Every returned row goes through
 * CONV_DEV_TO_JSON, which chains DEVALL_TO_JSON, DEVSINK_TO_JSON and STAT_TO_JSON. All writes run
 * in the class-wide transaction, and all writes except setGain are retried on SaveException, with
 * the attempt count and delay taken from configuration.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.api.json.AamDevSinkJson;
import com.dortedex.aam.admin.api.json.AamDevSinkStatJson;
import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSinkDao;
import com.dortedex.aam.admin.orm.dao.AamDisDevDao;
import com.google.common.collect.ImmutableMap;

import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.MultiValueMap;
import org.springframework.web.server.ResponseStatusException;

@Service
@Transactional
public class DeviceServiceImpl implements DeviceService {

    /**
     * A parameter key is read as a filter only if it starts with this prefix and ends with ']';
     * every other request parameter is skipped.
     */
    private static final String FILTER_PREFIX = "filter[";
    private static final String EQ_OP = "";
    private static final String LIKE_OP = "like:";
    private static final String LT_OP = "lt:";
    private static final String GT_OP = "gt:";
    private static final String IN_OP = "in:";
    private static final String CONDITION_CONCATENATOR = "and";
    private static final String WITHOUT_ZONES = "withoutZones";
    private static final String MISSING_ITEM = "missingItem";

    /**
     * Maps each value prefix to the SQL operator written into the WHERE text; a value with none of
     * the gt:, lt:, like: or in: prefixes falls back to '='.
     */
    private static final Map<String, String> operationMapping = ImmutableMap
            .of(EQ_OP, "=", LIKE_OP, "like", LT_OP, "<", GT_OP, ">", IN_OP, "in");

    /**
     * Whitelist of filterable attributes: the bracketed name from a parameter key is looked up
     * here and the mapped column reference is copied verbatim into the WHERE text, so a name not
     * listed is rejected with 400 Bad Request.
     */
    private static final Map<String, String> attributeMapping = Stream.of(new String[][]{
            {"devices.mac", "d.stringid"},
            {"devices.name", "d.name"},
            {"devices.nameDis", "dd.name"},
            {"devices.ipAddress", "dd.ipaddr"},
            {"devices.type", "d.type"},
            {"devices.status", "d.status"},
            {"devices.fwVersion", "dd.fwversion"}
    }).collect(Collectors.collectingAndThen(Collectors.toMap(data -> data[0], data -> data[1]), Collections::unmodifiableMap));


    // Gain limits

    private static final int SINK_MAX_GAIN = 0;
    /**
     * getGain reports these bounds as the allowed range, and setGain throws
     * IllegalArgumentException for a gain below SINK_MIN_GAIN or above SINK_MAX_GAIN; both end
     * values are accepted.
     */
    private static final int SINK_MIN_GAIN = -9500;


    private final AamDisDevDao aamDisDevDao;

    private final AamDevDao aamDevDao;

    private final AamDevSinkDao aamDevSinkDao;

    public DeviceServiceImpl(AamDisDevDao aamDisDevDao, AamDevDao aamDevDao, AamDevSinkDao aamDevSinkDao) {
        this.aamDisDevDao = aamDisDevDao;
        this.aamDevDao = aamDevDao;
        this.aamDevSinkDao = aamDevSinkDao;
    }

    /**
     * Passes the typed filter arguments unchanged to the display DAO and converts each row of the
     * returned page, keeping its paging metadata.
     */
    @Override
    public Page<DeviceJson> getDevices(Pageable pageable, String query, SpkStatusFilter filterStatus, boolean onlyWithoutZones, MissingItem missingItem) {
        Page<AamDevAll> page = aamDisDevDao.getAllDevices(pageable, query, filterStatus, onlyWithoutZones, missingItem);
        return page.map(CONV_DEV_TO_JSON);
    }



    /**
     * Order matters: the filter is parsed first, then status and type names in its parameter map
     * are replaced by their codes, and only then is the query run, so the DAO gets codes rather
     * than names for those keys.
     */
    @Override
    public Page<DeviceJson> getDevices(MultiValueMap<String, String> serverRequest, Pageable pageable) {
        DeviceFilter filter = extractFilter(serverRequest);
        filter.setPageable(pageable);

        transformIntegers(filter.getParameterMap());

        Page<AamDevAll> page = aamDisDevDao.getAllDevices(pageable, filter);
        return page.map(CONV_DEV_TO_JSON);
    }

    /**
     * Builds the WHERE fragment and its named parameters. Example: filter[devices.name]=like:ab
     * gives 'd.name like :d_name0' with d_name0=ab, and filter[devices.type]=in:A,B also gives
     * 'd.type in (:d_type0_0,:d_type1_0)' bound to A and B. The withoutZones and missingItem keys
     * add only parameters, no WHERE text.
     */
    private DeviceFilter extractFilter(MultiValueMap<String, String> requestParams) {
        Map<String, Object> parameterMap = new HashMap<>();    // contains WHERE parameters
        StringBuilder filterStringBuilder = new StringBuilder();
        String opString = EQ_OP;

        // Loop through all attributes
        for (Map.Entry<String, List<String>> attribute : requestParams.entrySet()) {
            String attributeName = attribute.getKey();
            // Keys such as filter[x that lack the closing bracket are ignored rather than
            // rejected.
            if (attributeName.startsWith(FILTER_PREFIX) && endsWithOp(attributeName)) {
                // Matched as a substring anywhere in the key; only the first value is used, and
                // any string other than 'true' in any letter case yields false.
                if (attributeName.contains("devices." + WITHOUT_ZONES)) {
                    parameterMap.put(WITHOUT_ZONES, Boolean.valueOf(attribute.getValue().get(0)));
                } else if (attributeName.contains("devices." + MISSING_ITEM)) {
                    // Only the first value counts; it must equal the string form of a MissingItem
                    // constant, and any other value drops the parameter without an error.
                    if(attribute.getValue().get(0).equals(MissingItem.IP_ADDRESS.toString())) {
                        parameterMap.put(MISSING_ITEM, MissingItem.IP_ADDRESS);
                    } else if (attribute.getValue().get(0).equals(MissingItem.STREAM.toString())) {
                        parameterMap.put(MISSING_ITEM, MissingItem.STREAM);
                    }else {
                        continue;
                    }
                } else {

                    // For filter[devices.name] this yields devices.name, which attributeMapping
                    // turns into d.name.
                    AttributePart attributePart = extractAttributePart(attributeName);
                    String attrString = attributeMapping.get(attributePart.getAttributeName());
                    if (attrString == null) {
                        throw new ResponseStatusException(HttpStatus.BAD_REQUEST,
                                "query attribute " + attributeName
                                        + " is unknown");
                    }
                    // Numbers the values of one key, so filter[devices.name]=a and
                    // filter[devices.name]=b become d_name0 and d_name1; the counter restarts for
                    // each key.
                    int parameterCounter = 0;
                    List<Object> attributeValueList = List.of();
                    for (Object attributeValue : attribute.getValue()) {
                        // Every condition, across all keys and values, is joined with AND; there
                        // is no OR form.
                        if (filterStringBuilder.length() > 0) {
                            filterStringBuilder.append(" " + CONDITION_CONCATENATOR + " ");
                        }
                        // Prefixes are tested in the order gt:, lt:, like:, in:, and each is
                        // stripped before binding, except in:, whose comma list goes to
                        // attributeValueList while attributeValue keeps its prefix.
                        if (attributeValue.toString().startsWith(GT_OP)) {
                            opString = operationMapping.get(GT_OP);
                            attributeValue = attributeValue.toString().substring(GT_OP.length());
                        } else if (attributeValue.toString().startsWith(LT_OP)) {
                            opString = operationMapping.get(LT_OP);
                            attributeValue = attributeValue.toString().substring(LT_OP.length());
                        } else if (attributeValue.toString().startsWith(LIKE_OP)) {
                            opString = operationMapping.get(LIKE_OP);
                            attributeValue = attributeValue.toString().substring(LIKE_OP.length());
                        } else if (attributeValue.toString().startsWith(IN_OP)) {
                            opString = operationMapping.get(IN_OP);
                            Object attributeValueIn = attributeValue.toString().substring(IN_OP.length());
                            attributeValueList = List.of(attributeValueIn.toString().split(","));
                        } else {
                            opString = operationMapping.get(EQ_OP);
                        }
                        List inCondition = new ArrayList<>();
                        String inConditionString = new String();
                        // attributeValue still carries the in: prefix here, which is how the list
                        // branch is chosen. Each element gets its own placeholder built from
                        // column, element index and value counter, e.g. d_type1_0 for the second
                        // element of the first value.
                        if (attributeValue.toString().startsWith(IN_OP)) {
                            String foo;
                            for (int i = 0; i < attributeValueList.size(); i++) {
                                foo = attrString.replace(".", "_") + i + "_" + parameterCounter;
                                inCondition.add(":" + foo);
                                parameterMap.put(foo, attributeValueList.get(i));
                            }
                            inConditionString = "(" + String.join(",", inCondition) + ")";
                            filterStringBuilder.append(attrString + " " + opString + " " + inConditionString);
                        } else {
                            // Single-value form: the placeholder is the column with '.' replaced
                            // by '_' plus the counter, e.g. 'd.stringid = :d_stringid0', bound to
                            // the prefix-stripped value as a string.
                            filterStringBuilder.append(attrString + " " + opString + " " + ":" + attrString.replace(".", "_") + parameterCounter);
                            parameterMap.put(attrString.replace(".", "_") + parameterCounter, attributeValue);
                        }
                        parameterCounter++;
                    }
                }
            }
        }
        // The where string is empty when the request holds no filter conditions; the pageable is
        // set afterwards by the caller.
        DeviceFilter result = DeviceFilter.builder()
                .parameterMap(parameterMap)
                .whereString(filterStringBuilder.toString())
                .build();
        return result;
    }

    /**
     * Rewrites in place every parameter whose key contains status or type. The bound string is
     * read as a constant name of NetspkEAamStatus or NetspkEAamDevType and replaced by that
     * constant's getCode(). Status is tested first, so a key containing both words is treated as a
     * status.
     */
    private void transformIntegers(Map<String, Object> parameterMap) {
        Set<String> keySet = new HashSet<>();
        keySet.addAll(parameterMap.keySet());
        // Iterates over a copy of the key set while the map's values are being replaced.
        for (String paramKey : keySet) {
            if (isEnum(paramKey)) {
                if (paramKey.contains("status")) {
                    parameterMap.put(paramKey, (NetspkEAamStatus.valueOf((String) parameterMap.get(paramKey))).getCode());
                } else if (paramKey.contains("type")) {
                    parameterMap.put(paramKey, (NetspkEAamDevType.valueOf((String) parameterMap.get(paramKey))).getCode());
                }
            }
        }
    }

    private boolean isEnum(String paramKey) {
        return paramKey.contains("status") || paramKey.contains("type");
    }

    /**
     * Only the trailing ']' is checked here; the opening bracket is guaranteed by the
     * FILTER_PREFIX test that runs first.
     */
    private boolean endsWithOp(String attributeName) {
        return attributeName.endsWith("]");
    }

    /**
     * Returns the text between the first '[' and the next ']': filter[devices.mac] gives
     * devices.mac. For filter[] the second split returns no parts, so the request fails with 400
     * Bad Request.
     */
    private AttributePart extractAttributePart(String attributeName) {
        String attrArray[] = attributeName.split("\\[");
        attrArray = attrArray[1].split("\\]");
        if (attrArray.length == 0 || attrArray[0].isEmpty()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST,
                    "query parameter " + attributeName
                            + " is missing attribute inside []");
        }
        AttributePart result = AttributePart.builder()
                .attributeName(attrArray[0])
                .build();
        return result;
    }

    /**
     * Applies one output gain to the given MACs and sinks in a single DAO call. On SaveException
     * the whole call is repeated up to the configured attempt count after the configured delay,
     * with retry events passed to the retryLogger listener.
     */
    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateDevices(AamDevBucketJson aamDevBucketJson, List<Integer> sinkIds) {
        aamDevDao.updateDevicesAndSinks(aamDevBucketJson.getMacs(), aamDevBucketJson.getOutputGain(), sinkIds);
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateDevice(String mac, AamDevJson aamDevJson, List<Integer> sinkIds) {
        // Loads the device with its sinks and applies the JSON through the two BiConsumers below,
        // then saves the device and its sinks together with sinkIds.
        AamDev aamDev = aamDevDao.getDeviceAndSinks(mac);
        aamDevJsonToAamDev.accept(aamDevJson, aamDev);
        List<AamDevSink> devSinks = aamDev.getDevSinks();
        // A requested gain is copied onto every sink of the device, not only onto those listed in
        // sinkIds.
        for (AamDevSink aamDevSink : devSinks) {
            aamDevJsonToAamDisDev.accept(aamDevJson, aamDevSink);
        }

        aamDevDao.updateDeviceWithSinks(aamDev, sinkIds);
    }

    /**
     * Name rule: a null name leaves the stored name unchanged, a blank name (empty or whitespace
     * only) clears it to null, and anything else replaces it.
     */
    BiConsumer<AamDevJson, AamDev> aamDevJsonToAamDev = new BiConsumer<AamDevJson, AamDev>() {
        @Override
        public void accept(AamDevJson aamDevJson, AamDev aamDev) {
            if (aamDevJson.getName() != null) {
                if (aamDevJson.getName().isBlank()) {
                    aamDev.setName(null);
                } else {
                    aamDev.setName(aamDevJson.getName());
                }
            }
        }
    };

    /**
     * A null output gain keeps each sink's stored gain; a non-null value is copied as given.
     */
    BiConsumer<AamDevJson, AamDevSink> aamDevJsonToAamDisDev = new BiConsumer<AamDevJson, AamDevSink>() {
        @Override
        public void accept(AamDevJson aamDevJson, AamDevSink aamDev) {
            if (aamDevJson.getOutputGain() != null) {
                aamDev.setOutputgain(aamDevJson.getOutputGain());
            }
        }
    };


    /**
     * Copies the display row's fields into DeviceJson. The sinks list is set only when the row has
     * sinks loaded; with null sinks the JSON keeps the sinks value it was created with.
     */
    public static final BiConsumer<AamDevAll, DeviceJson> DEVALL_TO_JSON = new BiConsumer<AamDevAll, DeviceJson>() {
        @Override
        public void accept(AamDevAll dev, DeviceJson device) {
            device.setIpAddress(dev.getIpaddr());
            device.setMac(dev.getStringid());
            device.setNameDis(dev.getNameDis());
            device.setType(dev.getTypeEnum());
            device.setStatus(dev.getStatusEnum());
            device.setFwVersion(dev.getFwversion());
            device.setName(dev.getName());

            if (dev.getDevSinks() != null) {
                List<AamDevSinkJson> sinks = new ArrayList<>();
                device.setSinks(sinks);

                List<AamDevSink> devSinks = dev.getDevSinks();
                for (AamDevSink aamDevSink : devSinks) {
                    AamDevSinkJson aamDevSinkJson = new AamDevSinkJson();
                    DEVSINK_TO_JSON.accept(aamDevSink, aamDevSinkJson);
                    sinks.add(aamDevSinkJson);
                }
            }
        }
    };

    /**
     * Narrower variant of DEVALL_TO_JSON for an AamDev: only the name and the sinks are copied,
     * with the same null rule for sinks.
     */
    public static final BiConsumer<AamDev, DeviceJson> DEV_TO_JSON = new BiConsumer<AamDev, DeviceJson>() {
        @Override
        public void accept(AamDev dev, DeviceJson device) {
            device.setName(dev.getName());

            if (dev.getDevSinks() != null) {
                List<AamDevSinkJson> sinks = new ArrayList<>();
                device.setSinks(sinks);

                List<AamDevSink> devSinks = dev.getDevSinks();
                for (AamDevSink aamDevSink : devSinks) {
                    AamDevSinkJson aamDevSinkJson = new AamDevSinkJson();
                    DEVSINK_TO_JSON.accept(aamDevSink, aamDevSinkJson);
                    sinks.add(aamDevSinkJson);
                }
            }
        }
    };

    /**
     * Converts one sink, including its current stream and the zones it belongs to.
     */
    public static final BiConsumer<AamDevSink, AamDevSinkJson> DEVSINK_TO_JSON = new BiConsumer<AamDevSink, AamDevSinkJson>() {
        @Override
        public void accept(AamDevSink devSink, AamDevSinkJson devSinkJson) {
            devSinkJson.setId(devSink.getId());
            devSinkJson.setName(devSink.getName());
            devSinkJson.setOutputGain(devSink.getOutputgain());

            // stream stays unset when the sink has no stat row.
            if (devSink.getAamDevSinkStat() != null) {
                AamDevSinkStatJson stream = new AamDevSinkStatJson();
                STAT_TO_JSON.accept(devSink.getAamDevSinkStat(), stream);
                devSinkJson.setStream(stream);
            }
            List<AamZoneSink> aamZoneSinks = devSink.getAamZoneSinks();
            // inZone is true only for a non-null, non-empty zone list, and zones below is always
            // set, as an empty list when there are no zones.
            devSinkJson.setInZone(aamZoneSinks != null && aamZoneSinks.size() > 0);
            ArrayList<ZoneShortJson> zonesJson = new ArrayList<>();
            if (aamZoneSinks != null) {
                for (AamZoneSink aamZoneSink : aamZoneSinks) {
                    AamZone aamZone = aamZoneSink.getAamZone();
                    ZoneShortJson zoneShortJson = new ZoneShortJson();
                    zoneShortJson.setId(aamZone.getId());
                    zoneShortJson.setName(aamZone.getName());
                    zoneShortJson.setType(aamZone.getTypeEnum());
                    zonesJson.add(zoneShortJson);
                }
            }
            devSinkJson.setZones(zonesJson);
        }
    };

    /**
     * Copies the stat's gain, address and port; the name comes from the source device and stays
     * unset when there is none.
     */
    public static final BiConsumer<AamDevSinkStat, AamDevSinkStatJson> STAT_TO_JSON = new BiConsumer<AamDevSinkStat, AamDevSinkStatJson>() {
        @Override
        public void accept(AamDevSinkStat aamDevSinkStat, AamDevSinkStatJson aamDevSinkStatJson) {
            aamDevSinkStatJson.setGain(aamDevSinkStat.getGain());
            aamDevSinkStatJson.setIpAddress(aamDevSinkStat.getIpaddr());
            aamDevSinkStatJson.setPort(aamDevSinkStat.getPort());
            if (aamDevSinkStat.getAamDevSource() != null) {
                aamDevSinkStatJson.setName(aamDevSinkStat.getAamDevSource().getName());
            }
        }
    };

    /**
     * Creates a fresh DeviceJson for each row; used by Page.map in both listing methods and by
     * getDevice.
     */
    public static final Function<AamDevAll, DeviceJson> CONV_DEV_TO_JSON = new Function<AamDevAll, DeviceJson>() {
        @Override
        public DeviceJson apply(AamDevAll disDev) {
            DeviceJson deviceJson = new DeviceJson();
            DEVALL_TO_JSON.accept(disDev, deviceJson);
            return deviceJson;
        }
    };


    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void deleteDevices(AssignedDevicesJson assignedDevicesJson) {
        // Checks macs with Validate.notNull under the field name macs before any DAO work; the MAC
        // list is then passed to the DAO as given.
        Validate.notNull(assignedDevicesJson.getMacs(), "macs");

        aamDevDao.deleteDevicesAndSinks(
                assignedDevicesJson.getMacs()
        );
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void createDevices(AssignedDevicesJson assignedDevicesJson) {
        // Applies the same macs check as deleteDevices before calling createDevicesAndSinks.
        Validate.notNull(assignedDevicesJson.getMacs(), "macs");

        aamDevDao.createDevicesAndSinks(
                assignedDevicesJson.getMacs()
        );
    }

    /**
     * Looks up one device by MAC through the display DAO and converts it with the same chain the
     * listings use.
     */
    @Override
    public DeviceJson getDevice(String mac) {
        AamDevAll aamDevAll = aamDisDevDao.getDevice(mac);
        return CONV_DEV_TO_JSON.apply(aamDevAll);
    }

    /**
     * The parameter is a sink id. Returns the sink's stored output gain together with the fixed
     * bounds, e.g. currentGain -600 with minGain -9500 and maxGain 0.
     */
    @Override
    public GainJson getGain(Integer sinkId) {
        AamDevSink aamDevSink = aamDevSinkDao.getAamDevSink(sinkId);
        GainJson gainJson = new GainJson();
        gainJson.setCurrentGain(aamDevSink.getOutputgain());
        gainJson.setMinGain(SINK_MIN_GAIN);
        gainJson.setMaxGain(SINK_MAX_GAIN);
        return gainJson;
    }

    @Override
    public void setGain(Integer sinkId, GainJson gainJson) {
        // A null gain passes both checks and is set as null on the sink handed to the DAO.
        // Example: -9500 and 0 are accepted, while -9501 and 1 are rejected.
        Integer currentGain = gainJson.getCurrentGain();
        if (currentGain != null && currentGain < SINK_MIN_GAIN) {
            throw new IllegalArgumentException("Gain too low");
        }
        if (currentGain != null && currentGain > SINK_MAX_GAIN) {
            throw new IllegalArgumentException("Gain too high");
        }
        // Passes the DAO a new AamDevSink with only the id and the gain set, without loading the
        // stored sink first.
        AamDevSink aamDevSink = new AamDevSink();
        aamDevSink.setId(sinkId);
        aamDevSink.setOutputgain(gainJson.getCurrentGain());
        aamDevSinkDao.updateAamDevSink(aamDevSink);
    }

    /**
     * Holds the attribute name taken from inside the brackets of a filter key.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Builder
    private static class AttributePart {
        private String attributeName;
    }
}
