/*
 * Read access to sites, used by SiteHandler to list them.
 */
package com.dortedex.aam.admin.apisite.site;

import java.util.List;

public interface SiteRepo {
  List<Site> listSites();
}
