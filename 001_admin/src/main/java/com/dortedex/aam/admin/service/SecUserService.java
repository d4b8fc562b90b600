package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.UserCustomization;
import com.dortedex.aam.admin.apiweb.v1.controller.webuser.PurePasswordJson;

import cz.nn.common.spring.web.security.json.PasswordChangeJson;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SecUserService {

    /* separate users (owner type MAIN) */
    Page<SecUserJson> getSecUsers(Pageable pageable, String query);

    SecUserJson getSecUser(Integer userId);

    SecUserJson createSeparateSecUser(SecUserJson secUserJson);

    void updateSecUser(Integer userId, SecUserJson secUserJson);

    void deleteSecUser(Integer userId);

    /* password of the global speaker account */
    void updateGlobalSecUser(SecUserGlobalJson secUserGlobalJson);

    /* customization of the logged user */
    UserCustomization getSecUserCustomization();

    void updateSecUser(UserCustomization userCustomization);

    /* password change of a web user by the logged user */
    void passwordChange(int userId, PasswordChangeJson passwordChangeJson);

    /* first run: sets the password of the admin user, only while it has none */
    void setAdminPassword(PurePasswordJson purePasswordJson);
}
