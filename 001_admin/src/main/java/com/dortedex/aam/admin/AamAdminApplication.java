/*
 * Starts the admin Spring Boot application, with component scanning over its own package and the
 * shared web-security package.
 */
package com.dortedex.aam.admin;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.dortedex.aam.admin", "cz.nn.common.spring.web.security"})
public class AamAdminApplication {

    public static void main(String[] args) {
        SpringApplication.run(AamAdminApplication.class, args);
    }
}
