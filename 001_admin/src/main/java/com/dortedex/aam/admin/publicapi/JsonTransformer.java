package com.dortedex.aam.admin.publicapi;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.HwEndpointJson;
import com.dortedex.aam.admin.api.json.MediaHwBindJson;
import com.dortedex.aam.admin.api.json.PlaylistItemBitJson;
import com.dortedex.aam.admin.api.json.PlaylistItemJson;
import com.dortedex.aam.admin.api.json.PlaylistItemPackJson;
import com.dortedex.aam.admin.api.json.PlaylistJson;
import com.dortedex.aam.admin.api.json.RtpPayloadTypeJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.api.json.VolumeJson;
import com.dortedex.aam.admin.publicapi.device.AamDevSinkJson;
import com.dortedex.aam.admin.publicapi.site.CategoryVolumeShortJson;
import com.dortedex.aam.admin.publicapi.site.SiteJson;
import com.dortedex.aam.admin.publicapi.site.SiteVolumesJson;

import cz.nn.common.spring.web.validation.Validator;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.http.HttpStatus;

/**
 * Class for transforming Json.
 *
 */
public class JsonTransformer {

    /**
     * Creates SecUserJson for webapi backend from public rest API SecUserJson.
     *
     * @param publicapiUser public rest API SecUserJson
     * @return SecUserJson for webapi backend
     */
    public static SecUserJson transformSecUserFromPublic(com.dortedex.aam.admin.publicapi.secuser.SecUserJson publicapiUser) {
        // Every transform in this class returns null for null input, so nested optional fields can
        // be passed in without checks. IDs are the only values whose type changes: strings in the
        // public API, integers in the webapi types.
        if (publicapiUser == null) {
            return null;
        }

        SecUserJson result = new SecUserJson();
        // A malformed public ID stops the whole conversion with status 422 from
        // transformIdFromPublic.
        result.setId(transformIdFromPublic(publicapiUser.getId()));
        result.setName(publicapiUser.getName());
        result.setLogin(publicapiUser.getLogin());
        result.setPassword(publicapiUser.getPassword());

        return result;
    }

    /**
     * Creates public rest API SecUserJson from SecUserJson.
     *
     * @param webapiUser SecUserJson for webapi backend
     * @return public rest API SecUserJson
     */
    public static com.dortedex.aam.admin.publicapi.secuser.SecUserJson transformSecUserToPublic(SecUserJson webapiUser) {
        if (webapiUser == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.secuser.SecUserJson result = new com.dortedex.aam.admin.publicapi.secuser.SecUserJson();
        result.setId(transformIdToPublic(webapiUser.getId()));
        result.setName(webapiUser.getName());
        result.setLogin(webapiUser.getLogin());
        result.setPassword(webapiUser.getPassword());

        return result;
    }

    /**
     * Creates PlaylistItemPackJson for webapi backend from public rest API PlaylistItemPackJson.
     *
     * @param publicapiItem public rest API PlaylistItemPackJson
     * @return PlaylistItemPackJson for webapi backend
     */
    public static PlaylistItemPackJson transformPlaylistItemPackFromPublic(com.dortedex.aam.admin.publicapi.source.PlaylistItemPackJson publicapiItem) {
        if (publicapiItem == null) {
            return null;
        }

        PlaylistItemPackJson result = new PlaylistItemPackJson();
        result.setPredecessor(transformIdFromPublic(publicapiItem.getPredecessor()));
        // A null list stays null and an empty list stays empty. Order and element count are kept,
        // and null elements map to null. The same holds for every list mapping in this class.
        result.setPlaylistItems(publicapiItem.getPlaylistItems() == null ? null : publicapiItem.getPlaylistItems()
                .stream()
                .map(JsonTransformer::transformPlaylistItemBitFromPublic)
                .collect(Collectors.toList()));

        return result;
    }

    /**
     * Creates PlaylistItemBitJson for webapi backend from public rest API PlaylistItemBitJson.
     *
     * @param publicapiBit public rest API PlaylistItemBitJson
     * @return PlaylistItemBitJson for webapi backend
     */
    public static PlaylistItemBitJson transformPlaylistItemBitFromPublic(com.dortedex.aam.admin.publicapi.source.PlaylistItemBitJson publicapiBit) {
        if (publicapiBit == null) {
            return null;
        }

        PlaylistItemBitJson result = new PlaylistItemBitJson();
        result.setId(transformIdFromPublic(publicapiBit.getId()));
        result.setLibraryItemId(transformIdFromPublic(publicapiBit.getLibraryItemId()));

        return result;
    }

    /**
     * Creates public rest API PlaylistItemPackJson from PlaylistItemPackJson.
     *
     * @param webapiPack PlaylistItemPackJson for webapi backend
     * @return public rest API PlaylistItemPackJson
     */
    public static com.dortedex.aam.admin.publicapi.source.PlaylistItemPackJson transformPlaylistItemPackToPublic(PlaylistItemPackJson webapiPack) {
        if (webapiPack == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.PlaylistItemPackJson result = new com.dortedex.aam.admin.publicapi.source.PlaylistItemPackJson();
        result.setPredecessor(transformIdToPublic(webapiPack.getPredecessor()));
        result.setPlaylistItems(webapiPack.getPlaylistItems() == null ? null : webapiPack.getPlaylistItems()
                .stream()
                .map(JsonTransformer::transformPlaylistItemBitToPublic)
                .collect(Collectors.toList()));

        return result;
    }

    /**
     * Creates public rest API PlaylistItemBitJson from PlaylistItemBitJson.
     *
     * @param webapiBit PlaylistItemBitJson for webapi backend
     * @return public rest API PlaylistItemBitJson
     */
    public static com.dortedex.aam.admin.publicapi.source.PlaylistItemBitJson transformPlaylistItemBitToPublic(PlaylistItemBitJson webapiBit) {
        if (webapiBit == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.PlaylistItemBitJson result = new com.dortedex.aam.admin.publicapi.source.PlaylistItemBitJson();
        result.setId(transformIdToPublic(webapiBit.getId()));
        result.setLibraryItemId(transformIdToPublic(webapiBit.getLibraryItemId()));

        return result;
    }

    /**
     * Creates RtpPayloadTypeJson for webapi backend from public rest API RtpPayloadTypeJson.
     *
     * @param publicapiPtype public rest API RtpPayloadTypeJson
     * @return RtpPayloadTypeJson for webapi backend
     */
    public static RtpPayloadTypeJson transformRtpPayloadTypeFromPublic(com.dortedex.aam.admin.publicapi.source.RtpPayloadTypeJson publicapiPtype) {
        if (publicapiPtype == null) {
            return null;
        }

        RtpPayloadTypeJson result = new RtpPayloadTypeJson();

        result.setPayloadType(publicapiPtype.getPayloadType());
        result.setId(transformIdFromPublic(publicapiPtype.getId()));
        result.setBitRate(publicapiPtype.getBitRate());
        result.setCodecSetting(publicapiPtype.getCodecSetting());
        result.setSampleFormat(publicapiPtype.getSampleFormat());

        return result;
    }

    /**
     * Creates public rest API RtpPayloadTypeJson from RtpPayloadTypeJson.
     *
     * @param webapiPtype RtpPayloadTypeJson for webapi backend
     * @return public rest API RtpPayloadTypeJson
     */
    public static com.dortedex.aam.admin.publicapi.source.RtpPayloadTypeJson transformRtpPayloadTypeToPublic(RtpPayloadTypeJson webapiPtype) {
        if (webapiPtype == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.RtpPayloadTypeJson result = new com.dortedex.aam.admin.publicapi.source.RtpPayloadTypeJson();
        result.setPayloadType(webapiPtype.getPayloadType());
        result.setId(transformIdToPublic(webapiPtype.getId()));
        result.setBitRate(webapiPtype.getBitRate());
        result.setCodecSetting(webapiPtype.getCodecSetting());
        result.setSampleFormat(webapiPtype.getSampleFormat());

        return result;
    }

    /**
     * Creates SourceJson for webapi backend from public rest API SourceJson.
     *
     * @param publicSource public rest API SourceJson
     * @return SourceJson for webapi backend
     */
    public static SourceJson transformSourceFromPublic(com.dortedex.aam.admin.publicapi.source.SourceJson publicSource) {
        if (publicSource == null) {
            return null;
        }

        SourceJson result = new SourceJson();
        result.setBridge(publicSource.getBridge());
        result.setCategory(publicSource.getCategory());
        result.setId(transformIdFromPublic(publicSource.getId()));
        result.setEnabled(publicSource.isEnabled());
        result.setNetSource(publicSource.getNetSource());
        result.setSourceType(publicSource.getSourceType());
        result.setName(publicSource.getName());
        // Each zone ID is validated on its own, and one invalid entry aborts the whole source
        // conversion. IDs inside hwEndpoint and playlist below are validated the same way.
        result.setContentZonesIds(publicSource.getContentZonesIds() == null ? null : publicSource.getContentZonesIds()
                .stream()
                .map(JsonTransformer::transformIdFromPublic)
                .collect(Collectors.toList()));
        result.setHwEndpoint(transformHwEndpointFromPublic(publicSource.getHwEndpoint()));
        result.setPlaylist(transformPlaylistFromPublic(publicSource.getPlaylist()));
        // These fields carry no IDs of their own here and are passed through without conversion.
        result.setRtp(publicSource.getRtp());
        result.setGainOffset(publicSource.getGainOffset());
        result.setSipMicDevicesMacs(publicSource.getSipMicDevicesMacs());
        result.setVoip(publicSource.getVoip());

        return result;
    }

    /**
     * Creates PlaylistJson for webapi backend from public rest API PlaylistJson.
     *
     * @param webapiPlaylist public rest API PlaylistJson
     * @return PlaylistJson for webapi backend
     */
    public static PlaylistJson transformPlaylistFromPublic(com.dortedex.aam.admin.publicapi.source.PlaylistJson webapiPlaylist) {
        if (webapiPlaylist == null) {
            return null;
        }

        PlaylistJson result = new PlaylistJson();
        result.setRepeat(webapiPlaylist.isRepeat());
        result.setShuffle(webapiPlaylist.isShuffle());
        result.setItems(webapiPlaylist.getItems() == null ? null : webapiPlaylist.getItems()
                .stream()
                .map(JsonTransformer::transformPlaylistItemFromPublic)
                .collect(Collectors.toList()));

        return result;
    }

    /**
     * Creates PlaylistItemJson for webapi backend from public rest API PlaylistItemJson.
     *
     * @param weabapiItem public rest API PlaylistItemJson
     * @return PlaylistItemJson for webapi backend
     */
    public static PlaylistItemJson transformPlaylistItemFromPublic(com.dortedex.aam.admin.publicapi.source.PlaylistItemJson weabapiItem) {
        if (weabapiItem == null) {
            return null;
        }

        PlaylistItemJson result = new PlaylistItemJson();
        result.setAlbum(weabapiItem.getAlbum());
        result.setDuration(weabapiItem.getDuration());
        // The file ID goes through the same validation as the item ID, so either one can reject
        // the item.
        result.setFileId(transformIdFromPublic(weabapiItem.getFileId()));
        result.setArtist(weabapiItem.getArtist());
        result.setId(transformIdFromPublic(weabapiItem.getId()));
        result.setPath(weabapiItem.getPath());
        result.setTitle(weabapiItem.getTitle());
        result.setUrl(weabapiItem.isUrl());

        return result;
    }

    /**
     * Creates HwEndpointJson for webapi backend from public rest API HwEndpointJson.
     *
     * @param publicapiHwEndpoint public rest API HwEndpointJson
     * @return HwEndpointJson for webapi backend
     */
    public static HwEndpointJson transformHwEndpointFromPublic(com.dortedex.aam.admin.publicapi.source.HwEndpointJson publicapiHwEndpoint) {
        if (publicapiHwEndpoint == null) {
            return null;
        }

        HwEndpointJson result = new HwEndpointJson();
        result.setHws(publicapiHwEndpoint.getHws() == null ? null : publicapiHwEndpoint.getHws()
                .stream()
                .map(JsonTransformer::transformHwFromPublic)
                .collect(Collectors.toList()));

        return result;
    }

    /**
     * Creates MediaHwBindJson for webapi backend from public rest API MediaHwBindJson.
     *
     * @param publicapiHw public rest API MediaHwBindJson
     * @return MediaHwBindJson for webapi backend
     */
    public static MediaHwBindJson transformHwFromPublic(com.dortedex.aam.admin.publicapi.source.MediaHwBindJson publicapiHw) {
        if (publicapiHw == null) {
            return null;
        }

        MediaHwBindJson result = new MediaHwBindJson();
        result.setMediaHwName(publicapiHw.getMediaHwName());
        // Both node and media hardware IDs must pass validation; the names are copied as given.
        result.setNodeId(transformIdFromPublic(publicapiHw.getNodeId()));
        result.setMediaHwId(transformIdFromPublic(publicapiHw.getMediaHwId()));
        result.setNodeName(publicapiHw.getNodeName());

        return result;
    }

    /**
     * Creates public rest API SourceJson from SourceJson.
     *
     * @param webapiSource SourceJson for webapi backend
     * @return public rest API SourceJson
     */
    public static com.dortedex.aam.admin.publicapi.source.SourceJson transformSourceToPublic(SourceJson webapiSource) {
        if (webapiSource == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.SourceJson result = new com.dortedex.aam.admin.publicapi.source.SourceJson();
        result.setBridge(webapiSource.getBridge());
        result.setCategory(webapiSource.getCategory());
        result.setId(transformIdToPublic(webapiSource.getId()));
        result.setEnabled(webapiSource.isEnabled());
        result.setNetSource(webapiSource.getNetSource());
        result.setSourceType(webapiSource.getSourceType());
        result.setName(webapiSource.getName());
        result.setContentZonesIds(webapiSource.getContentZonesIds() == null ? null : webapiSource.getContentZonesIds()
                .stream()
                .map(JsonTransformer::transformIdToPublic)
                .collect(Collectors.toList()));
        result.setHwEndpoint(transformHwEndpointToPublic(webapiSource.getHwEndpoint()));
        result.setPlaylist(transformPlaylistToPublic(webapiSource.getPlaylist()));
        result.setRtp(webapiSource.getRtp());
        result.setGainOffset(webapiSource.getGainOffset());
        result.setSipMicDevicesMacs(webapiSource.getSipMicDevicesMacs());
        result.setVoip(webapiSource.getVoip());

        return result;
    }

    /**
     * Creates public rest API PlaylistJson from PlaylistJson.
     *
     * @param webapiPlaylist PlaylistJson for webapi backend
     * @return public rest API PlaylistJson
     */
    public static com.dortedex.aam.admin.publicapi.source.PlaylistJson transformPlaylistToPublic(PlaylistJson webapiPlaylist) {
        if (webapiPlaylist == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.PlaylistJson result = new com.dortedex.aam.admin.publicapi.source.PlaylistJson();
        result.setRepeat(webapiPlaylist.isRepeat());
        result.setShuffle(webapiPlaylist.isShuffle());
        result.setItems(webapiPlaylist.getItems() == null ? null : webapiPlaylist.getItems()
                .stream()
                .map(JsonTransformer::transformPlaylistItemToPublic)
                .collect(Collectors.toList()));

        return result;
    }

    /**
     * Creates public rest API PlaylistItemJson from PlaylistItemJson.
     *
     * @param weabapiItem PlaylistItemJson for webapi backend
     * @return public rest API PlaylistItemJson
     */
    public static com.dortedex.aam.admin.publicapi.source.PlaylistItemJson transformPlaylistItemToPublic(PlaylistItemJson weabapiItem) {
        if (weabapiItem == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.PlaylistItemJson result = new com.dortedex.aam.admin.publicapi.source.PlaylistItemJson();
        result.setAlbum(weabapiItem.getAlbum());
        result.setDuration(weabapiItem.getDuration());
        result.setFileId(transformIdToPublic(weabapiItem.getFileId()));
        result.setArtist(weabapiItem.getArtist());
        result.setId(transformIdToPublic(weabapiItem.getId()));
        result.setPath(weabapiItem.getPath());
        result.setTitle(weabapiItem.getTitle());
        result.setUrl(weabapiItem.isUrl());

        return result;
    }

    /**
     * Creates public rest API HwEndpointJson from HwEndpointJson.
     *
     * @param weabapiHwEndpoint HwEndpointJson for webapi backend
     * @return public rest API HwEndpointJson
     */
    public static com.dortedex.aam.admin.publicapi.source.HwEndpointJson transformHwEndpointToPublic(HwEndpointJson weabapiHwEndpoint) {
        if (weabapiHwEndpoint == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.HwEndpointJson result = new com.dortedex.aam.admin.publicapi.source.HwEndpointJson();
        result.setHws(weabapiHwEndpoint.getHws() == null ? null : weabapiHwEndpoint.getHws()
                .stream()
                .map(JsonTransformer::transformHwToPublic)
                .collect(Collectors.toList()));

        return result;
    }

    /**
     * Creates public rest API MediaHwBindJson from MediaHwBindJson.
     *
     * @param webapiHw MediaHwBindJson for webapi backend
     * @return public rest API MediaHwBindJson
     */
    public static com.dortedex.aam.admin.publicapi.source.MediaHwBindJson transformHwToPublic(MediaHwBindJson webapiHw) {
        if (webapiHw == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.source.MediaHwBindJson result = new com.dortedex.aam.admin.publicapi.source.MediaHwBindJson();
        result.setMediaHwName(webapiHw.getMediaHwName());
        result.setNodeId(transformIdToPublic(webapiHw.getNodeId()));
        result.setMediaHwId(transformIdToPublic(webapiHw.getMediaHwId()));
        result.setNodeName(webapiHw.getNodeName());

        return result;
    }

    /**
     * Creates Page of public rest API DeviceJson from Page of DeviceJson.
     *
     * @param webapiPage Page of DeviceJson
     * @return Page of public rest API DeviceJson
     */
    public static Page<com.dortedex.aam.admin.publicapi.device.DeviceJson> transformPageToPublic(Page<DeviceJson> webapiPage) {
        if (webapiPage == null) {
            return null;
        }

        // Mapping keeps element order and count. A null device becomes a null element, not a gap.
        List<com.dortedex.aam.admin.publicapi.device.DeviceJson> resultList = webapiPage.getContent() == null ? null
                : webapiPage.getContent()
                .stream()
                .map(JsonTransformer::transformDeviceToPublic)
                .collect(Collectors.toList());

        // Pageable and total count are taken from the source page, so total pages and page number
        // still describe the whole query and not just this content. Only the elements themselves
        // are converted.
        Page<com.dortedex.aam.admin.publicapi.device.DeviceJson> result = new PageImpl<>(resultList, webapiPage.getPageable(), webapiPage.getTotalElements());

        return result;
    }

    /**
     * Creates public rest API DeviceJson from DeviceJson.
     *
     * @param webapiDeviceJson DeviceJson for webapi backend
     * @return public rest API DeviceJson
     */
    public static com.dortedex.aam.admin.publicapi.device.DeviceJson transformDeviceToPublic(DeviceJson webapiDeviceJson) {
        if (webapiDeviceJson == null) {
            return null;
        }

        com.dortedex.aam.admin.publicapi.device.DeviceJson result = new com.dortedex.aam.admin.publicapi.device.DeviceJson();
        result.setIpAddress(webapiDeviceJson.getIpAddress());
        result.setMac(webapiDeviceJson.getMac());
        result.setName(webapiDeviceJson.getName());
        result.setFwVersion(webapiDeviceJson.getFwVersion());
        result.setSinks(webapiDeviceJson.getSinks() == null ? null : webapiDeviceJson.getSinks()
                .stream()
                .map(JsonTransformer::transformAamDevSinkToPublic)
                .collect(Collectors.toList()));
        result.setStatus(webapiDeviceJson.getStatus());
        result.setType(webapiDeviceJson.getType());
        result.setNameDis(webapiDeviceJson.getNameDis());

        return result;
    }

    /**
     * Creates public rest API AamDevSinkJson from AamDevSinkJson.
     *
     * @param webapiAamDevSinkJson AamDevSinkJson for webapi backend
     * @return public rest API AamDevSinkJson
     */
    public static AamDevSinkJson transformAamDevSinkToPublic(com.dortedex.aam.admin.api.json.AamDevSinkJson webapiAamDevSinkJson) {
        if (webapiAamDevSinkJson == null) {
            return null;
        }

        AamDevSinkJson result = new AamDevSinkJson();
        result.setId(transformIdToPublic(webapiAamDevSinkJson.getId()));
        result.setInZone(webapiAamDevSinkJson.isInZone());
        result.setOutputGain(webapiAamDevSinkJson.getOutputGain());
        result.setStream(webapiAamDevSinkJson.getStream());
        // Zones are passed through unconverted, unlike id above.
        result.setZones(webapiAamDevSinkJson.getZones());

        return result;
    }

    /**
     * Creates public rest API SiteJson from SiteJson.
     *
     * @param webapiSiteJson SiteJson for webapi backend
     * @return public rest API SiteJson
     */
    public static SiteJson transformSiteToPublic(com.dortedex.aam.admin.api.json.SiteJson webapiSiteJson) {
        if (webapiSiteJson == null) {
            return null;
        }

        SiteJson result = new SiteJson();

        result.setId(transformIdToPublic(webapiSiteJson.getId()));
        result.setName(webapiSiteJson.getName());

        // Only TRUE and FALSE become a boolean. DEFAULT leaves the public muted unset. A null
        // muted passes this check but matches neither branch below, so it also stays unset.
        if (webapiSiteJson.getMuted() != NetspkEAamDefaultBool.DEFAULT) {
            if (webapiSiteJson.getMuted() == NetspkEAamDefaultBool.TRUE) {
                result.setMuted(true);
            } else if (webapiSiteJson.getMuted() == NetspkEAamDefaultBool.FALSE) {
                result.setMuted(false);
            }
        }

        return result;
    }

    /**
     * Creates SiteJson for webapi backend from public rest API SiteJson.
     *
     * @param publicSiteJson public rest API SiteJson
     * @return SiteJson for webapi backend
     */
    public static com.dortedex.aam.admin.api.json.SiteJson transformSiteFromPublic(SiteJson publicSiteJson) {
        if (publicSiteJson == null) {
            return null;
        }

        com.dortedex.aam.admin.api.json.SiteJson result = new com.dortedex.aam.admin.api.json.SiteJson();

        result.setId(transformIdFromPublic(publicSiteJson.getId()));
        result.setName(publicSiteJson.getName());

        // The client's input maps to muted in three ways. Not sent gives null, meaning leave
        // unchanged. Sent as null gives DEFAULT. Sent as true or false gives TRUE or FALSE. The
        // isDirtyField check comes first because a null from getMuted() alone could mean either
        // "not sent" or "sent as null".
        if (publicSiteJson.isDirtyField(SiteJson.Fields.muted)) {
            if (publicSiteJson.getMuted() == null) {
                result.setMuted(NetspkEAamDefaultBool.DEFAULT);
            } else if (publicSiteJson.getMuted()) {
                result.setMuted(NetspkEAamDefaultBool.TRUE);
            } else {
                result.setMuted(NetspkEAamDefaultBool.FALSE);
            }
        } else {
            // Null here stays distinct from DEFAULT and means the client did not provide muted at
            // all.
            result.setMuted(null);
        }

        return result;
    }

    /**
     * Creates public rest API SiteVolumesJson from SiteVolumesJson.
     *
     * @param webapiSiteVolumesJson SiteVolumesJson for webapi backend
     * @return public rest API SiteVolumesJson
     */
    public static SiteVolumesJson transformSiteVolumeToPublic(com.dortedex.aam.admin.api.json.SiteVolumesJson webapiSiteVolumesJson) {
        if (webapiSiteVolumesJson == null) {
            return null;
        }

        SiteVolumesJson result = new SiteVolumesJson();

        result.setSiteId(transformIdToPublic(webapiSiteVolumesJson.getSiteId()));
        result.setVolumes(transformCategoryVolumeShortMapToPublic(webapiSiteVolumesJson.getVolumes()));

        return result;
    }

    /**
     * Creates public rest API CategoryVolumeShortJson from CategoryVolumeShortJson.
     *
     * @param webapiCategoryVolumeShortJson CategoryVolumeShortJson for webapi backend
     * @return public rest API CategoryVolumeShortJson
     */
    public static CategoryVolumeShortJson transformCategoryVolumeShortToPublic(com.dortedex.aam.admin.api.json.CategoryVolumeShortJson webapiCategoryVolumeShortJson) {
        if (webapiCategoryVolumeShortJson == null) {
            return null;
        }

        CategoryVolumeShortJson result = new CategoryVolumeShortJson();
        result.setGainOffset(webapiCategoryVolumeShortJson.getGainOffset());

        // Same rule as for a site: only TRUE and FALSE are copied, and DEFAULT or null leaves
        // muted unset.
        if (webapiCategoryVolumeShortJson.getMuted() != NetspkEAamDefaultBool.DEFAULT) {
            if (webapiCategoryVolumeShortJson.getMuted() == NetspkEAamDefaultBool.TRUE) {
                result.setMuted(true);
            } else if (webapiCategoryVolumeShortJson.getMuted() == NetspkEAamDefaultBool.FALSE) {
                result.setMuted(false);
            }
        }

        return result;
    }

    /**
     * Converts every category entry with transformCategoryVolumeShortToPublic. Keys are kept as
     * they are, and a null value stays in the map as a null entry. The result is a new HashMap, so
     * the iteration order of the input is not kept. A null map gives null.
     */
    public static Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> transformCategoryVolumeShortMapToPublic(Map<NetspkEAamSourceCategory, com.dortedex.aam.admin.api.json.CategoryVolumeShortJson> webapiMap) {
        if (webapiMap == null) {
            return null;
        }

        Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> result = new HashMap<>();

        for (NetspkEAamSourceCategory category : webapiMap.keySet()) {
            result.put(category, transformCategoryVolumeShortToPublic(webapiMap.get(category)));
        }

        return result;
    }

    /**
     * Creates VolumeJson for webapi backend from public rest API VolumeJson.
     *
     * @param publicVolumeJson public rest API VolumeJson
     * @return VolumeJson for webapi backend
     */
    public static VolumeJson transformVolumeFromPublic(com.dortedex.aam.admin.publicapi.site.VolumeJson publicVolumeJson) {
        if (publicVolumeJson == null) {
            return null;
        }

        VolumeJson result = new VolumeJson();

        result.setGainOffset(publicVolumeJson.getGainOffset());

        // Same three-way mapping as for a site. An omitted field gives null, an explicit null
        // gives DEFAULT, and true or false gives TRUE or FALSE.
        if (publicVolumeJson.isDirtyField(com.dortedex.aam.admin.publicapi.site.VolumeJson.Fields.muted)) {
            if (publicVolumeJson.getMuted() == null) {
                result.setMuted(NetspkEAamDefaultBool.DEFAULT);
            } else if (publicVolumeJson.getMuted()) {
                result.setMuted(NetspkEAamDefaultBool.TRUE);
            } else {
                result.setMuted(NetspkEAamDefaultBool.FALSE);
            }
        } else {
            result.setMuted(null);
        }

        return result;
    }

    /**
     * Convert ID-like value from int / Integer to String.
     *
     * @param webapiId Integer for webapi backend
     * @return String for public rest API
     */
    public static String transformIdToPublic(Integer webapiId) {
        // Null stays null, so absent optional references come through unchanged.
        if (webapiId == null) {
            return null;
        }

        // Plain decimal text with no padding, so 42 becomes "42" and transformIdFromPublic turns
        // it back into 42. A zero or negative ID would come out as "0" or "-5", which
        // transformIdFromPublic does not accept.
        return webapiId.toString();
    }

    /**
     * Convert ID-like value from String to Integer.
     *
     * @param publicId String for public rest API
     * @return Integer for webapi backend
     */
    public static Integer transformIdFromPublic(String publicId) {
        // An absent ID is passed on as null without validation.
        if (publicId == null) {
            return null;
        }

        // IDs must match [1-9][0-9]*: digits only, with no sign, no leading zero, no whitespace
        // and not empty. So "7" and "120" pass, while "0", "007", "-3", "+3" and " 7" fail with
        // status 422 before parsing is attempted. A digit string above 2147483647 still matches
        // the pattern, so Integer.parseInt throws NumberFormatException for it instead of the
        // validator's error.
        new Validator("ID").check(publicId.matches("[1-9][0-9]*"), "ID", "IDs must be numbers only not starting with 0.")
                .throwExceptionIfFailed(HttpStatus.UNPROCESSABLE_ENTITY);

        // The pattern above guarantees a positive decimal with no leading zeros, so "42" becomes
        // 42 and the result is at least 1.
        return Integer.parseInt(publicId);
    }
}
