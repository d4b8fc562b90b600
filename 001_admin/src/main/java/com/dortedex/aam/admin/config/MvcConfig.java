/*
 * Configures CORS for all paths from three comma-separated properties, and forwards client-side
 * routes to index.html so a single-page front end can handle them. splitValues turns each property
 * into a trimmed array with empty entries dropped. The main method prints AntPathMatcher results
 * for a sample pattern against three paths.
 */
package com.dortedex.aam.admin.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.servlet.config.annotation.CorsRegistration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class MvcConfig implements WebMvcConfigurer {

    @Value("${cors.allowedOrigins}")
    private String corsAllowedOrigins;
    @Value("${cors.allowedOriginPatterns}")
    private String corsAllowedOriginPatterns;
    @Value("${cors.allowedHeaders}")
    private String corsAllowedHeaders;

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        CorsRegistration registration = registry.addMapping("/**");
        // With allowCredentials(true), Spring refuses a literal * in allowedOrigins, so wildcards
        // belong in the allowedOriginPatterns property.
        registration.allowedOrigins(splitValues(corsAllowedOrigins))
                .allowedOriginPatterns(splitValues(corsAllowedOriginPatterns))
                .allowedHeaders(splitValues(corsAllowedHeaders))
                .allowedMethods("OPTIONS", "PUT", "DELETE", "GET", "POST", "PATCH")
                .allowCredentials(true);
    }

    @Override
    public void addViewControllers(ViewControllerRegistry registry) {
        registry.addViewController("/").setViewName("forward:/index.html");
        // A single segment of word characters and hyphens is forwarded, for example /devices,
        // while /app.js is not because of the dot, so static files are still served.
        registry.addViewController("/{x:[\\w\\-]+}").setViewName("forward:/index.html");
        // A deeper path is forwarded only when its first segment is not exactly api and does not
        // start with oauth or vapix, and its last segment has no dot; for example /zones/12
        // forwards but /api/zones does not.
        registry.addViewController("/{x:^(?!api$)(?!oauth)(?!vapix).*$}/**/{y:[\\w\\-]+}").setViewName("forward:/index.html");
    }

    /**
     * Example: " a, ,b " gives [a, b], and null or blank input gives an empty array.
     */
    public static String[] splitValues(String str) {
        if (str == null || "".equals(str.trim())) {
            return new String[0];
        }
        String[] split = str.split(",");
        List<String> cleanedValues = new ArrayList<>();
        for (String string : split) {
            string = string.trim();
            if (!"".equals(string)) {
                cleanedValues.add(string);
            }
        }
        return cleanedValues.toArray(new String[cleanedValues.size()]);
    }

    public static void main(String[] args) {
        boolean match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*$}", "/api");
        System.out.println(match);
        match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*$}", "/oauth");
        System.out.println(match);
        match = new AntPathMatcher().match("/{x:^(?!api)(?!oauth).*$}", "/other");
        System.out.println(match);
    }
}
