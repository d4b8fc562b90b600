/*
 * Caches OAuth2 principals by token string in a concurrent map, stamping each entry with the time
 * it was stored. Lookups through get first purge every entry older than one day, so an expired
 * token returns null just like an unknown one. Storing the same token again replaces its principal
 * and restarts its one-day lifetime. Entries can also be dropped by token, by principal name, or
 * all at once.
 */
package com.dortedex.aam.admin.util;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;

public class SimpleOAuthTokenCache {

    ConcurrentMap<String, PrincipalDate> cache = new ConcurrentHashMap<>();

    public OAuth2AuthenticatedPrincipal get(String token) {
        // This scans the whole map on every lookup, so the cost of get grows with the number of
        // cached tokens.
        removeExpired();
        PrincipalDate principalDate = cache.get(token);
        if (principalDate == null) {
            return null;
        }
        return principalDate.principal;
    }

    public void put(String token, OAuth2AuthenticatedPrincipal principal) {
        cache.put(token, new PrincipalDate(principal, Instant.now()));
    }

    public void remove(String token) {
        cache.remove(token);
    }

    public void removeAll() {
        cache.clear();
    }

    public void removeUser(String username) {
        Set<Map.Entry<String, PrincipalDate>> entrySet = cache.entrySet();
        // The entry set is a view of the map, so removeIf deletes the matching tokens from the
        // cache itself, including every token held by that user.
        entrySet.removeIf(entry -> entry.getValue().principal.getName().equals(username));
    }

    public void removeExpired() {
        // The comparison is strict. An entry stored 25 hours ago is before the cutoff and is
        // removed, while one stored exactly 24 hours ago is kept.
        Instant lastDay = Instant.now().minus(1, ChronoUnit.DAYS);
        Set<Map.Entry<String, PrincipalDate>> entrySet = cache.entrySet();
        Iterator<Map.Entry<String, PrincipalDate>> iterator = entrySet.iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, PrincipalDate> entry = iterator.next();
            PrincipalDate principalDate = entry.getValue();
            if (principalDate.timestamp.isBefore(lastDay)) {
                // Removing through the iterator of a ConcurrentHashMap deletes the entry from the
                // map and does not throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    private static class PrincipalDate {

        private OAuth2AuthenticatedPrincipal principal;
        private Instant timestamp;

        public PrincipalDate(OAuth2AuthenticatedPrincipal principal, Instant timestamp) {
            this.principal = principal;
            this.timestamp = timestamp;
        }

    }

}
