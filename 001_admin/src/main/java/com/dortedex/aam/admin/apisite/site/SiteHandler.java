/*
 * Serves the site list. getAll checks the request with Utils.validateRequestNoQuery and then
 * returns every site from SiteRepo as the body of a 200 response. The class-level annotation runs
 * each handler method in a read-only transaction with repeatable-read isolation.
 */
package com.dortedex.aam.admin.apisite.site;

import com.dortedex.aam.admin.apisite.Utils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

/**
 * Handler for endpoints in {@link SiteRouter}.
 */
@Service
@Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
public class SiteHandler {

  private static final Logger log = LoggerFactory.getLogger(SiteHandler.class);

  private final SiteRepo siteRepo;

  public SiteHandler(SiteRepo siteRepo) {
    this.siteRepo = siteRepo;
  }

  public ServerResponse getAll(ServerRequest request) {
    Utils.validateRequestNoQuery(request);

    List<Site> sites = siteRepo.listSites();
    return ServerResponse.ok().body(sites);
  }
}
