/*
 * REST endpoints under /webapi/v1/roles for role CRUD and for the permission names attached to a
 * role. Each handler delegates to the role service or the permission service and only wraps the
 * result: lists go into an unpaged collection wrapper and single roles into a single wrapper.
 * Writes answer 201 with the created role, or 204 with no body.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.common.spring.web.security.service.PermissionService;
import cz.nn.common.spring.web.security.service.RoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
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
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/roles")
public class RoleController {

    /**
     * Both services are injected into fields after construction, so they are null if this class is
     * instantiated outside Spring.
     */
    @Autowired
    RoleService roleService;

    @Autowired
    PermissionService permissionService;

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<RoleJson> getRoles() {
        List<RoleJson> rolesEntities = roleService.getRolesEntities();

        return new UnpagedCollectionWrapper<>(rolesEntities);
    }

    /**
     * The path segment binds to an int, so a non-numeric roleId fails binding before the service
     * is called.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, value = "{roleId}")
    public SingleWrapper<RoleJson> getRole(@PathVariable int roleId) {
        RoleJson roleJson = roleService.getRoleEntity(roleId);

        return new SingleWrapper<>(roleJson);
    }

    @DeleteMapping("{roleId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteRole(@PathVariable int roleId) {
        roleService.deleteRole(roleId);
    }

    /**
     * Responds 201 Created carrying the role object the service returned, not the request body.
     */
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<?>> createRole(@RequestBody RoleJson roleJson) {
        RoleJson createdRoleJson = roleService.createRole(roleJson);
        return new ResponseEntity<>(new SingleWrapper<>(createdRoleJson), HttpStatus.CREATED);
    }

    /**
     * The id comes from the path and the body carries the new values; the reply is 204 with no
     * body.
     */
    @PutMapping(value = "{roleId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateRole(@PathVariable int roleId, @RequestBody RoleJson roleJson) {
        roleService.updateRole(roleId, roleJson);
    }

    /**
     * Permissions come back as plain strings, wrapped without paging.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, value = "{roleId}/permissions")
    public UnpagedCollectionWrapper<String> getPermissions(@PathVariable int roleId) {
        List<String> roleJsons = permissionService.getPermissionsByRole(roleId);

        return new UnpagedCollectionWrapper<>(roleJsons);
    }

    /**
     * PUT and DELETE share one sub-resource path, so a single URL names the role and permission
     * pair; roleId binds to Integer here, while the role handlers above use int.
     */
    @PutMapping("{roleId}/permissions/{permissionType}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void addPermission(@PathVariable Integer roleId, @PathVariable String permissionType) {
        permissionService.addPermission(roleId, permissionType);
    }

    @DeleteMapping("{roleId}/permissions/{permissionType}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void removePermission(@PathVariable Integer roleId, @PathVariable String permissionType) {
        permissionService.removePermission(roleId, permissionType);
    }

}
