/*
 * Locks the web API until the admin account has a password. Any request whose URI starts with a
 * listed prefix gets a 423 Locked error while that password is unset, apart from a few endpoints
 * needed to set it. doFilter consults isApiRequest first, then a cached flag, and queries
 * WebUserService only while the flag is still false. Once the service reports the password as set,
 * the flag stays true for the life of this filter instance and the service is no longer asked.
 */
package com.dortedex.aam.admin.filter;

import com.dortedex.aam.admin.config.SecurityServiceConfigImpl;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.security.service.WebUserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
@Order(100)
public class UserInitializedFilter implements Filter {
    private final WebUserService webUserService;

    /**
     * Starts false and is set only from the service's answer; once it turns true, doFilter
     * short-circuits on it for every later API request.
     */
    private boolean adminHasSetPassword;
    private static List<String> API_REQUEST_URI_PREFIXES=new ArrayList<>();
    /**
     * Each pattern is tested with matches(), so it must cover the whole URI. For example,
     * /webapi/v1/webusers/12/password is exempt, while a longer path or a non-numeric id is not.
     */
    private static final Pattern PASS_CHANGE_PATTERN = Pattern.compile("/webapi/v1/webusers/[0-9]+/password");
    private static final Pattern PASS_STATE_PATTERN = Pattern.compile("/webapi/v1/webusers/adminPasswordState");
    private static final Pattern PASS_SET_PATTERN = Pattern.compile("/webapi/v1/webusers/adminPasswordSet");
    private static final Pattern INIT_PATTERN = Pattern.compile("/webapi/v1/webusers/[0-9]+/init");
    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("/webapi/v1/account");

    static {
        // The only prefix, so every URI beginning with /webapi/ is treated as an API call unless
        // an exempt pattern matches.
        API_REQUEST_URI_PREFIXES.add("/webapi/");
    }


    public UserInitializedFilter(@Qualifier(value = "webUserServiceImpl") WebUserService webUserService){
        this.webUserService=webUserService;
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
        if(isApiRequest(servletRequest)) {
            if (adminHasSetPassword) {
                chain.doFilter(servletRequest, servletResponse);
            } else {
                // The answer is stored before it is tested, so a positive result is remembered and
                // later requests take the fast path above.
                adminHasSetPassword = webUserService.hasSetPassword(SecurityServiceConfigImpl.ADMIN_USER_NAME);
                if (!adminHasSetPassword) {
                    if(servletResponse instanceof HttpServletResponse) {
                        HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;
                        httpServletResponse.setStatus(HttpStatus.LOCKED.value());
                        AxisErrorResponse axisErrorResponse =
                                new AxisErrorResponse("Admin user must have set the password", HttpStatus.LOCKED);
                        ObjectMapper objectMapper = new ObjectMapper();
                        // No chain call follows on this branch, so the locked request is answered
                        // here with status 423.
                        httpServletResponse.sendError(HttpStatus.LOCKED.value(), objectMapper.writeValueAsString(axisErrorResponse));
                    } else {
                        throw new IllegalStateException("Unknown response type");
                    }
                } else {
                    chain.doFilter(servletRequest, servletResponse);
                }
            }
        } else {
            chain.doFilter(servletRequest, servletResponse);
        }
    }


    public boolean isApiRequest(ServletRequest request) {
        if (request instanceof HttpServletRequest) {
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;
            String uri = httpServletRequest.getRequestURI();
            // Exemptions are checked before the prefix, so these password, init and account
            // endpoints stay reachable while the admin password is unset.
            if (PASS_CHANGE_PATTERN.matcher(uri).matches()) {
                return false;
            } else if (PASS_STATE_PATTERN.matcher(uri).matches()) {
                return false;
            } else if(PASS_SET_PATTERN.matcher(uri).matches()) {
                return false;
            } else if(INIT_PATTERN.matcher(uri).matches()) {
                return false;
            } else if(ACCOUNT_PATTERN.matcher(uri).matches()) {
                return false;
            } else {
                return API_REQUEST_URI_PREFIXES.stream().filter(u -> uri.startsWith(u)).findFirst().isPresent();
            }
        } else {
            return false;
        }
    }
}
