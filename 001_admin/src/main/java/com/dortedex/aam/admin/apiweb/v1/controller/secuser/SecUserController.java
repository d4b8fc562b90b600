/*
 * Exposes REST endpoints under /webapi/v1/secusers that pass each request straight to
 * SecUserService and wrap the result for JSON output. Paths under "separate" list, read, create,
 * update and delete single users by numeric id. "global" takes one SecUserGlobalJson body, and
 * "customization" reads and writes a UserCustomization with no user id in the request. The
 * controller keeps no state beyond the injected service, so every lookup, check and error comes
 * from the service calls.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.secuser;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.UserCustomization;
import com.dortedex.aam.admin.service.SecUserService;

import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/secusers")
public class SecUserController {

  /**
   * The service is field-injected, so the controller cannot start unless a SecUserService bean
   * exists in the Spring context.
   */
  @Autowired
  private SecUserService secUserService;

  /**
   * Page number and size come from the standard Pageable request parameters, and results are
   * sorted by name when the request gives no sort. An absent query reaches the service as null.
   */
  @GetMapping(value = "separate", produces = MediaType.APPLICATION_JSON_VALUE)
  public PagedListWrapper<SecUserJson> getSecUsers(
      @PageableDefault(sort = "name") Pageable pageable,
      @RequestParam(value = "query", required = false) String query) {
    Page<SecUserJson> users = secUserService.getSecUsers(pageable, query);
      return new PagedListWrapper<>(users);
  }

  @GetMapping(value = "separate/{userId}", produces = MediaType.APPLICATION_JSON_VALUE)
  public SingleWrapper<SecUserJson> getSecUser(@PathVariable Integer userId) {
    SecUserJson user = secUserService.getSecUser(userId);
    return new SingleWrapper<>(user);
  }

  @DeleteMapping("separate/{userId}")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void deleteSecUser(@PathVariable Integer userId) {
    secUserService.deleteSecUser(userId);
  }

  /**
   * Returns 204 with no body. The id from the path and the body are passed separately, and the
   * service decides how that id relates to any id inside the body.
   */
  @PutMapping(value = "separate/{userId}", consumes = {MediaType.APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateSecUser(@PathVariable Integer userId, @RequestBody SecUserJson secUserJson) {
      secUserService.updateSecUser(userId, secUserJson);
  }

  /**
   * Unlike the other writes, creation returns 201 with the created user as the service returns it,
   * wrapped the same way as a single read.
   */
  @PostMapping(value = "separate",
      consumes = {MediaType.APPLICATION_JSON_VALUE},
      produces = {MediaType.APPLICATION_JSON_VALUE})
  public ResponseEntity<SingleWrapper<?>> createSecUser(@RequestBody SecUserJson secUserJson) {
    SecUserJson createdSecUserJson = secUserService.createSeparateSecUser(secUserJson);
    return new ResponseEntity<>(new SingleWrapper<>(createdSecUserJson), HttpStatus.CREATED);
  }

  @PutMapping(value = "global", consumes = {MediaType.APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateGlobalUser(@RequestBody SecUserGlobalJson secUserJson) {
    secUserService.updateGlobalSecUser(secUserJson);
  }

  /**
   * Neither customization endpoint takes a user id, so SecUserService decides which user is read
   * or changed.
   */
  @PutMapping(value = "customization", consumes = {MediaType.APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateCurrentSecUser(@RequestBody UserCustomization userCustomization) {
    secUserService.updateSecUser(userCustomization);
  }

  @GetMapping(value = "customization", produces = MediaType.APPLICATION_JSON_VALUE)
  public SingleWrapper<UserCustomization> getCuttentSecUserCustom() {
    UserCustomization userCustomization = secUserService.getSecUserCustomization();
    return new SingleWrapper<>(userCustomization);
  }

}
