/*
 * Blocks requests under the public API prefix while the site API setting is off, answering them
 * with a 401 error that carries a serialized error object as its message. All other requests pass
 * down the chain unchanged. doFilter asks isPublicApiRequest whether the URI falls under the
 * prefix, and only then reads the setting from GlobalSettingsService. With order 99 it runs ahead
 * of the order-100 filter that gates web API calls.
 */
package com.dortedex.aam.admin.filter;

import com.dortedex.aam.admin.service.GlobalSettingsService;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorResponse;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * Filter responsible for public api availability
 */
@Component
@Order(99)
public class EndpointsAvailabilityFilter implements Filter {

    /** The endpoints marked with this prefix will be intended for the public access */
    private static final String PUBLIC_API_PREFIX = "/api/v1";

    private final GlobalSettingsService globalSettingsService;

    public EndpointsAvailabilityFilter(GlobalSettingsService globalSettingsService) {
        this.globalSettingsService = globalSettingsService;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        if(isPublicApiRequest(request)) {
            // The flag is read anew on every matching request; this filter keeps no copy of it.
            boolean publicApiEnabled = globalSettingsService.getSiteApi().getEnabled();
            if(!publicApiEnabled) {
                if(response instanceof HttpServletResponse) {
                    HttpServletResponse httpServletResponse = (HttpServletResponse) response;
                    httpServletResponse.setStatus(HttpStatus.UNAUTHORIZED.value());
                    AxisErrorResponse axisErrorResponse =
                            new AxisErrorResponse("Public api is disabled. You can enable it from the GUI.", HttpStatus.UNAUTHORIZED);
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The JSON text of the error object is handed to sendError as its message, and
                    // the return skips chain.doFilter, so the request never reaches its handler.
                    httpServletResponse.sendError(HttpStatus.UNAUTHORIZED.value(), objectMapper.writeValueAsString(axisErrorResponse));
                    return;
                } else {
                    // A non-HTTP response cannot carry a status, so a disabled public API with
                    // such a response fails here instead of letting the request through.
                    throw new IllegalStateException("Unknown response type");
                }
            }
        }
        chain.doFilter(request, response);
    }

    /**
     * @param request the request to verify whether it should be published
     * @return true if the request starts with the reserved prefix
     */
    private boolean isPublicApiRequest(ServletRequest request) {
        // Non-HTTP requests and a null URI count as not public, so they pass through whatever the
        // setting says.
        if(request instanceof HttpServletRequest) {
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;
            String uri = httpServletRequest.getRequestURI();
            if(uri != null)
                return uri.startsWith(PUBLIC_API_PREFIX);
            else
                return false;
        } else {
            return false;
        }
    }

}
