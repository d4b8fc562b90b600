/*
 * Reports whether the "test" Spring profile is active. It returns false when no profile is active,
 * and true as soon as any active profile equals "test".
 */
package com.dortedex.aam.admin.util;

import org.springframework.core.env.Environment;

public class SpringEnv {

    public static boolean isPureUnitTest(Environment environment) {
        String[] activeProfiles = environment.getActiveProfiles();
        if (activeProfiles == null || activeProfiles.length == 0) {
            return false;
        }
        for (String profile : activeProfiles) {
            if ("test".equals(profile)) {
                return true;
            }
        }
        return false;
    }

}
