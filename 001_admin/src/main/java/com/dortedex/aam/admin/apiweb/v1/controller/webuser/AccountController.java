/*
 * Endpoint under /webapi/v1/account that returns the currently authenticated web user, as reported
 * by the web user service, inside a single-item wrapper.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.security.json.WebUserJson;
import cz.nn.common.spring.web.security.service.WebUserService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/account")
public class AccountController {

    private final WebUserService webUserService;

    /**
     * The qualifier picks the bean named webUserServiceImpl, so another WebUserService
     * implementation in the context cannot be injected here by mistake.
     */
    public AccountController(@Qualifier("webUserServiceImpl") WebUserService webUserService) {
        this.webUserService = webUserService;
    }

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<WebUserJson> getAccount() {
        WebUserJson user = webUserService.getCurrentUser();

        return new SingleWrapper<>(user);
    }
}
