/*
 * Exposes account (secuser) management as a REST API under /api/v1/secusers, delegating every
 * operation to the injected SecUserService. Per-user routes sit under "separate" and use the
 * public SecUserJson, which JsonTransformer converts to the service model on the way in and back
 * on the way out. The "global" and "customization" routes take no user ID and pass service-layer
 * JSON types directly. Void handlers answer 204 No Content on success.
 */
package com.dortedex.aam.admin.publicapi.secuser;

import static com.dortedex.aam.admin.publicapi.JsonTransformer.transformSecUserFromPublic;
import static com.dortedex.aam.admin.publicapi.JsonTransformer.transformSecUserToPublic;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.UserCustomization;
import com.dortedex.aam.admin.publicapi.ResponseHandler;
import com.dortedex.aam.admin.service.SecUserService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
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

@RestController("SecUserControllerApi")
@RequestMapping("/api/v1/secusers")
@SecurityRequirement(name = "access_token")
@Tag(name = "SecUser", description = "secuser provides management about account by which speaker signs up to server.")
public class SecUserController {

    @Autowired
    private SecUserService secUserService;

    /**
     * Without paging parameters, Spring supplies a page size of 30 sorted by name; a client's
     * page, size or sort parameters replace these defaults.
     */
    @Operation(summary = "A GET request to get list of secusers")
    @GetMapping(value = "separate", produces = "application/json")
    public ResponseEntity<List<SecUserJson>> getSecUsers(@ParameterObject
                                                   @PageableDefault(sort = {"name"}, value = 30) Pageable pageable,
                                                   @Parameter(description = "Name prefix filter")
                                                   @RequestParam(value = "query", required = false) String query) {
        // query is optional and reaches the service as null when absent; the page holds
        // service-layer JSON objects, not the public SecUserJson.
        Page<com.dortedex.aam.admin.api.json.SecUserJson> users = secUserService.getSecUsers(pageable, query);

        // The page's content, the requested Pageable and the Page itself go to ResponseHandler
        // together with HttpStatus.OK.
        return new ResponseHandler()
                .addPaginationHeaders(HttpStatus.OK, users.getContent(), pageable, users);
    }

    @Operation(summary = "A GET request to get secuser")
    @GetMapping(value = "separate/{userId}", produces = "application/json")
    public ResponseEntity<SecUserJson> getSecUser(@Parameter(description = "ID of the user") @PathVariable Integer userId) {
        // userId binds as Integer, so Spring rejects a non-numeric ID with 400 before this runs;
        // the service result is converted to the public shape.
        SecUserJson user = transformSecUserToPublic(secUserService.getSecUser(userId));

        return ResponseEntity.status(HttpStatus.OK).body(user);
    }

    @Operation(summary = "A DELETE request to delete secuser")
    @DeleteMapping("separate/{userId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSecUser(@Parameter(description = "ID of the user") @PathVariable Integer userId) {
        // A normal return answers 204 through @ResponseStatus; an exception from the service
        // bypasses that status.
        secUserService.deleteSecUser(userId);
    }

    @Operation(summary = "A PUT request to update secuser")
    @PutMapping(value = "separate/{userId}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSecUser(
            @Parameter(description = "ID of the user") @PathVariable Integer userId,
            @RequestBody SecUserJson secUserJson) {
        // Jackson calls setters only for properties present in the body, so the body's dirty-field
        // set records what the client sent; the service receives the converted object.
        secUserService.updateSecUser(userId, transformSecUserFromPublic(secUserJson));
    }

    @Operation(summary = "A POST request to create secuser")
    @PostMapping(value = "separate", consumes = "application/json", produces = "application/json")
    public ResponseEntity<SecUserJson> createSecUser(@RequestBody SecUserJson secUserJson) {
        // Public JSON becomes the service model, createSeparateSecUser creates the account, and
        // the service's result is converted back, so the 201 body reflects the service's output
        // rather than an echo of the request.
        SecUserJson createdSecUserJson =
                transformSecUserToPublic(secUserService.createSeparateSecUser(transformSecUserFromPublic(secUserJson)));

        return ResponseEntity.status(HttpStatus.CREATED).body(createdSecUserJson);
    }

    @Operation(summary = "A PUT request to update global secuser")
    @PutMapping(value = "global", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateGlobalUser(@RequestBody SecUserGlobalJson secUserJson) {
        // The global variant takes SecUserGlobalJson as is, with no JsonTransformer step.
        secUserService.updateGlobalSecUser(secUserJson);
    }

    @Operation(summary = "A PUT request to update current secuser's customization")
    @PutMapping(value = "customization", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateCurrentSecUser(@RequestBody UserCustomization userCustomization) {
        // Calls the single-argument updateSecUser overload; no user ID comes from the request, so
        // the service decides which account changes.
        secUserService.updateSecUser(userCustomization);

    }

    @Operation(summary = "A GET request to get current secusers's customization")
    @GetMapping(value = "customization", produces = "application/json")
    public ResponseEntity<UserCustomization> getCurrentSecUserCustom() {
        // The target account is again resolved inside the service; the result is returned with
        // 200.
        UserCustomization userCustomization = secUserService.getSecUserCustomization();

        return ResponseEntity.status(HttpStatus.OK).body(userCustomization);
    }
}
