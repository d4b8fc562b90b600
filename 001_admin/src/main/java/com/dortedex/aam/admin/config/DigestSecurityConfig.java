package com.dortedex.aam.admin.config;

import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.common.spring.web.security.DigestHashPasswordEncoder;
import cz.nn.common.spring.web.security.service.WebUserService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.www.DigestAuthenticationEntryPoint;
import org.springframework.security.web.authentication.www.DigestAuthenticationFilter;

@Configuration
@Order(2)
public class DigestSecurityConfig extends WebSecurityConfigurerAdapter {

    @Autowired
    @Qualifier("digestDaoAuthenticationProvider")
    private DaoAuthenticationProvider authenticationProvider;
    @Autowired
    @Qualifier("apiUserServiceImpl")
    private WebUserService webUserService;
    @Autowired
    private DigestHashPasswordEncoder digestHashPasswordEncoder;


    @Bean(name = "digestDaoAuthenticationProvider")
    public DaoAuthenticationProvider digestAuthenticationProvider(@Qualifier("apiUserServiceImpl") WebUserService webUserService,
                                                                  @Qualifier("digestHashPasswordEncoder") PasswordEncoder passwordEncoder) {
        // The override replaces the encoder-based password check: a null credential or any byte
        // difference between the computed and stored hash throws BadCredentialsException.
        DaoAuthenticationProvider auth = new DaoAuthenticationProvider() {
            @Override // Basic login: the user's password is the digest hash (HA1), so compare the HA1 of the given password
            protected void additionalAuthenticationChecks(UserDetails user, UsernamePasswordAuthenticationToken login) {
                // The realm literal matches the one set in getDigestEntryPoint; the hash is
                // computed from username, realm and password, so both schemes check the same
                // stored value only while the two realms agree.
                if (login.getCredentials() == null || !MessageDigest.isEqual(EncryptUtils.getDigestHash(user.getUsername(), "NnLibRealm", login.getCredentials().toString())
                        .getBytes(StandardCharsets.UTF_8), user.getPassword().getBytes(StandardCharsets.UTF_8))) {
                    throw new BadCredentialsException("Bad credentials");
                }
            }
        };
        auth.setUserDetailsService(webUserService);
        auth.setPasswordEncoder(passwordEncoder);
        return auth;
    }

    @Bean(name = "digestHashPasswordEncoder")
    public DigestHashPasswordEncoder digestHashPasswordEncoder() {
        DigestHashPasswordEncoder digestHashPasswordEncoder = new DigestHashPasswordEncoder();
        return digestHashPasswordEncoder;
    }

    @Override
    protected void configure(final AuthenticationManagerBuilder auth) throws Exception {
        // Registers the user service with the digest encoder and, alongside it, the custom
        // provider; both look users up through the same service.
        auth.userDetailsService(webUserService).passwordEncoder(digestHashPasswordEncoder);
        auth.authenticationProvider(authenticationProvider);

    }

    @Override
    protected void configure(final HttpSecurity http) throws Exception {
        http.csrf().disable()
                .antMatcher("/vapix/**")
                .addFilter(getDigestAuthFilter())
                .exceptionHandling().authenticationEntryPoint(getDigestEntryPoint()).and()
                .authorizeRequests()
                .anyRequest().authenticated()
                .and()
                .httpBasic();
        http.sessionManagement()
                .sessionCreationPolicy(SessionCreationPolicy.STATELESS);
    }

    private DigestAuthenticationFilter getDigestAuthFilter() throws Exception {
        final DigestAuthenticationFilter digestFilter = new DigestAuthenticationFilter();
        // userDetailsServiceBean exposes the service registered in
        // configure(AuthenticationManagerBuilder), that is, webUserService.
        digestFilter.setUserDetailsService(userDetailsServiceBean());
        digestFilter.setAuthenticationEntryPoint(getDigestEntryPoint());
        // A valid Digest header therefore sets an authenticated token in the security context
        // without passing through the authentication manager.
        digestFilter.setCreateAuthenticatedToken(true);
        // The filter takes the stored password as the ready-made hash instead of hashing it again.
        digestFilter.setPasswordAlreadyEncoded(true);
        return digestFilter;
    }

    /**
     * Each call builds a new entry point with identical settings, so the filter and the exception
     * handling issue matching challenges.
     */
    private DigestAuthenticationEntryPoint getDigestEntryPoint() {
        final DigestAuthenticationEntryPoint digestEntryPoint = new DigestAuthenticationEntryPoint();
        digestEntryPoint.setRealmName("NnLibRealm");
        digestEntryPoint.setKey("DIGEST_NONCE_KEY_PLACEHOLDER");
        // Nonces expire after 15 seconds, and a request with an expired nonce is answered with a
        // fresh challenge marked stale.
        digestEntryPoint.setNonceValiditySeconds(15);
        return digestEntryPoint;
    }
}
