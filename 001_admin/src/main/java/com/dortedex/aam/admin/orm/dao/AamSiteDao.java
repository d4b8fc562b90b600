package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSite;

import java.util.List;

public interface AamSiteDao {

    /**
     * Returns the site joined to aam_global_prop with its prop attached. The result is cached
     * until invalidateCache is called.
     */
    AamSite getPrivateLeaderSite();

    /**
     * Clears the cached private leader site so that the next call reloads it.
     */
    void invalidateCache();

    /**
     * Pouze data ze site tabulky
     *
     * @param id id
     * @return objekt
     */
    AamSite getAamSite(int id);

    /**
     * Vcetne prop zaznamu ale ne vcetne adresy a in sitefeatures
     *
     * @param id id
     * @return objekt
     */
    AamSite getAamSiteWithProp(int id);

    /**
     * clenove z AamSite
     * plus clen aamProp
     *
     * @param aamSite to save this
     */
    void saveAamSiteWithProp(AamSite aamSite);

    /**
     * Dohledat vsechny entity tohoto typu
     *
     * @return vysledek dotazu
     */
    List<AamSite> getAamSites();

    /**
     * Pouze clenove z AamSite
     *
     * @param aamSite aamSite
     */
    void saveAamSite(AamSite aamSite);
}
