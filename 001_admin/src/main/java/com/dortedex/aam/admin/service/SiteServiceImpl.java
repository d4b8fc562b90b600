/*
 * Handles site volume and site metadata on top of two DAOs. Volume per category lives in a single
 * AamProp row of type SITE keyed by the site id, with five numbered slots (cg0 to cg4), each
 * holding an offset, a default and a mute code. listVolumes, setVolume and resetVolume all load
 * that row, and first create and save an empty one if it is missing. Public methods run in a
 * transaction, and the three writing methods are retried on SaveException with the configured
 * attempt count and delay. Site names and the site-level mute flag go through AamSite and its
 * attached prop instead.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.CategoryVolumeShortJson;
import com.dortedex.aam.admin.api.json.SiteJson;
import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.api.json.VolumeJson;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.util.EnumAUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.exception.SaveException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.json.JsonMergePatch;
import javax.json.JsonStructure;
import javax.json.JsonValue;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class SiteServiceImpl implements SiteService {

    private final AamSiteDao aamSiteDao;
    private final AamPropDao aamPropDao;
    private final ObjectMapper objMapper;

    /**
     * Constructor injection; the three collaborators are final and set once.
     */
    public SiteServiceImpl(AamSiteDao aamSiteDao, AamPropDao aamPropDao, ObjectMapper objMapper) {
        this.aamSiteDao = aamSiteDao;
        this.aamPropDao = aamPropDao;
        this.objMapper = objMapper;
    }

    @Override
    public SiteVolumesJson listVolumes(int siteId) {

        // get site
        aamSiteDao.getAamSite(siteId);

        // get volumes
        Optional<AamProp> aamPropOpt = aamPropDao.findByObjectIdAndObjectType(siteId, NetspkEAamPropType.SITE.getCode());
        // When the site has no SITE prop row yet, a blank one is created and saved before reading,
        // so even this read path can insert a row; its offsets and mute codes are whatever a new
        // AamProp holds.
        AamProp aamProp = aamPropOpt.orElseGet(() -> {
            AamProp aamProp2 = new AamProp();
            aamProp2.setObjecttypeEnum(NetspkEAamPropType.SITE);
            aamProp2.setObjectid(siteId);
            aamPropDao.saveAamProp(aamProp2);
            return aamProp2;
        });

        Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes = new HashMap<>();
        SiteVolumesJson siteVolumesJson = new SiteVolumesJson();
        siteVolumesJson.setSiteId(siteId);
        siteVolumesJson.setVolumes(volumes);

        // Each category reads a fixed slot: ANY is cg0, MUSIC cg1, ADVERTISEMENT cg2, ANNOUNCEMENT
        // cg3 and PAGING cg4. updateAamPropOffset and resetAamPropOffset use the same mapping, so
        // changing it means changing all three places.
        volumes.put(NetspkEAamSourceCategory.ANY, catToJson(aamProp.getCg0Offset(), aamProp.getCg0Mute()));
        volumes.put(NetspkEAamSourceCategory.MUSIC, catToJson(aamProp.getCg1Offset(), aamProp.getCg1Mute()));
        volumes.put(NetspkEAamSourceCategory.ADVERTISEMENT, catToJson(aamProp.getCg2Offset(), aamProp.getCg2Mute()));
        volumes.put(NetspkEAamSourceCategory.ANNOUNCEMENT, catToJson(aamProp.getCg3Offset(), aamProp.getCg3Mute()));
        volumes.put(NetspkEAamSourceCategory.PAGING, catToJson(aamProp.getCg4Offset(), aamProp.getCg4Mute()));

        return siteVolumesJson;
    }

    /**
     * Builds the short view of one slot: the offset is copied as is, and the stored int mute code
     * is turned back into a NetspkEAamDefaultBool through EnumAUtil, the reverse of the getCode()
     * value that updateAamPropOffset writes.
     */
    private static final CategoryVolumeShortJson catToJson(int value, int mute) {
        CategoryVolumeShortJson categoryVolumeShortJson = new CategoryVolumeShortJson();
        categoryVolumeShortJson.setGainOffset(value);
        categoryVolumeShortJson.setMuted(EnumAUtil.getEnum(NetspkEAamDefaultBool.class, mute));

        return categoryVolumeShortJson;
    }

    /**
     * Retried on SaveException, with attempts and delay taken from the spring.datasource.retry
     * properties and each retry reported to the retryLogger bean; the whole method reruns, so the
     * lookup and any row creation repeat on each attempt.
     */
    @Retryable(
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            value = SaveException.class,
            listeners = "retryLogger"
    )
    @Override
    public void resetVolume(int siteId, NetspkEAamSourceCategory category, boolean recursive) {

        // get site
        aamSiteDao.getAamSite(siteId);

        // With recursive set, the reset is handed to the DAO for the zones of this site, and the
        // site's own prop row is neither loaded nor changed; otherwise only the site row's offset
        // is reset.
        if (recursive) {
            aamPropDao.resetVolumeForZonesInSite(siteId, category);
        } else {
            // get volumes
            Optional<AamProp> aamPropOpt = aamPropDao.findByObjectIdAndObjectType(siteId, NetspkEAamPropType.SITE.getCode());
            AamProp aamProp = aamPropOpt.orElseGet(() -> {
                AamProp aamProp2 = new AamProp();
                aamProp2.setObjecttypeEnum(NetspkEAamPropType.SITE);
                aamProp2.setObjectid(siteId);
                aamPropDao.saveAamProp(aamProp2);
                return aamProp2;
            });

            // Copies the stored default back into the offset for the chosen category; the mute
            // code is left as it is.
            resetAamPropOffset(category, aamProp);

            // Saved explicitly after the change, so a freshly created row is saved twice: once
            // empty and once updated.
            aamPropDao.saveAamProp(aamProp);
        }

    }

    @Retryable(
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            value = SaveException.class,
            listeners = "retryLogger"
    )
    @Override
    public void setVolume(int siteId, NetspkEAamSourceCategory category, VolumeJson volumeJson) {

        // get site
        aamSiteDao.getAamSite(siteId);

        // get volumes
        Optional<AamProp> aamPropOpt = aamPropDao.findByObjectIdAndObjectType(siteId, NetspkEAamPropType.SITE.getCode());
        AamProp aamProp = aamPropOpt.orElseGet(() -> {
            AamProp aamProp2 = new AamProp();
            aamProp2.setObjecttypeEnum(NetspkEAamPropType.SITE);
            aamProp2.setObjectid(siteId);
            aamPropDao.saveAamProp(aamProp2);
            return aamProp2;
        });

        // A null field in the request leaves the matching stored value alone, so a body carrying
        // only muted changes just the mute code.
        updateAamPropOffset(category, volumeJson.getGainOffset(), volumeJson.getMuted(), aamProp);

        aamPropDao.saveAamProp(aamProp);
    }

    /**
     * A non-null gain sets both offset and default, so a later reset restores this same value. For
     * example, setVolume(MUSIC) with gain 5 gives cg1Offset 5 and cg1Default 5, and
     * resetVolume(MUSIC) then sets cg1Offset to 5 again. A category matching none of the five
     * checks changes nothing, but the caller still saves the row.
     */
    private void updateAamPropOffset(NetspkEAamSourceCategory category, Integer gainOffset, NetspkEAamDefaultBool muted, AamProp aamProp) {
        if (category == NetspkEAamSourceCategory.ANY) {
            if (gainOffset != null) {
                aamProp.setCg0Offset(gainOffset);
                aamProp.setCg0Default(gainOffset);
            }                        
            if (muted != null) {
                aamProp.setCg0Mute(muted.getCode());
            }
        }                    
        if (category == NetspkEAamSourceCategory.MUSIC) {               
            if (gainOffset != null) {
                aamProp.setCg1Offset(gainOffset);
                aamProp.setCg1Default(gainOffset);
            }                        
            if (muted != null) {
                aamProp.setCg1Mute(muted.getCode());
            }          
        }   
        if (category == NetspkEAamSourceCategory.ADVERTISEMENT) {               
            if (gainOffset != null) {
                aamProp.setCg2Offset(gainOffset);
                aamProp.setCg2Default(gainOffset);
            }                        
            if (muted != null) {
                aamProp.setCg2Mute(muted.getCode());
            }          
        }                  
        if (category == NetspkEAamSourceCategory.ANNOUNCEMENT) {               
            if (gainOffset != null) {
                aamProp.setCg3Offset(gainOffset);
                aamProp.setCg3Default(gainOffset);
            }                        
            if (muted != null) {
                aamProp.setCg3Mute(muted.getCode());
            }          
        }                  
        if (category == NetspkEAamSourceCategory.PAGING) {               
            if (gainOffset != null) {
                aamProp.setCg4Offset(gainOffset);
                aamProp.setCg4Default(gainOffset);
            }                        
            if (muted != null) {
                aamProp.setCg4Mute(muted.getCode());
            }          
        }      
    }

    /**
     * Restores one offset from its default, using the same category-to-slot mapping; a category
     * matching none of the checks leaves the prop unchanged.
     */
    private void resetAamPropOffset(NetspkEAamSourceCategory category, AamProp aamProp) {
        if (category == NetspkEAamSourceCategory.ANY) {
            aamProp.setCg0Offset(aamProp.getCg0Default());
        }
        if (category == NetspkEAamSourceCategory.MUSIC) {
            aamProp.setCg1Offset(aamProp.getCg1Default());
        }
        if (category == NetspkEAamSourceCategory.ADVERTISEMENT) {
            aamProp.setCg2Offset(aamProp.getCg2Default());
        }
        if (category == NetspkEAamSourceCategory.ANNOUNCEMENT) {
            aamProp.setCg3Offset(aamProp.getCg3Default());
        }
        if (category == NetspkEAamSourceCategory.PAGING) {
            aamProp.setCg4Offset(aamProp.getCg4Default());
        }        
    }

    @Override
    public List<SiteJson> getSites() {
        // Maps each loaded site through siteToJson and keeps the order the DAO returns.
        List<AamSite> aamSites = aamSiteDao.getAamSites();
        List<SiteJson> sites = aamSites.stream().map(siteToJson).collect(Collectors.toList());
        return sites;
    }

    /**
     * The muted flag comes from the site's attached prop rather than from the site itself, so
     * every site passed in must carry its prop.
     */
    Function<AamSite, SiteJson> siteToJson = new Function<AamSite, SiteJson>() {
        @Override
        public SiteJson apply(AamSite aamSite) {
            SiteJson siteJson = new SiteJson();
            siteJson.setId(aamSite.getId());
            siteJson.setName(aamSite.getName());
            siteJson.setMuted(aamSite.getAamProp().getMuteEnum());
            return siteJson;
        }
    };

    private <T> void patchCommon(Integer siteId, Class<T> clazz, T json,
                                 JsonMergePatch jsonMergePatch, BiConsumer<Integer, T> consumer) {
        JsonStructure convertValue1 = objMapper.convertValue(json, JsonStructure.class);

        JsonValue actual = jsonMergePatch.apply(convertValue1);

        T convertValue = objMapper.convertValue(actual, clazz);

        consumer.accept(siteId, convertValue);
    }

    @Retryable(
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            value = SaveException.class,
            listeners = "retryLogger"
    )
    @Override
    public void updateSite(int siteId, SiteJson siteJson) {
        // Loads the site together with its prop and copies the name and mute flag from the request
        // without null checks. It saves both, then invalidates the DAO cache, so the cache is
        // cleared only after the new values are stored.
        AamSite aamSite = aamSiteDao.getAamSiteWithProp(siteId);
        aamSite.setName(siteJson.getName());
        aamSite.getAamProp().setMuteEnum(siteJson.getMuted());
        aamSiteDao.saveAamSiteWithProp(aamSite);
        aamSiteDao.invalidateCache();
    }


}
