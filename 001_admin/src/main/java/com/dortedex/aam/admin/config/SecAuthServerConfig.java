/*
 * Configures the OAuth2 authorization server that issues tokens for one in-memory client using the
 * password, client_credentials and refresh_token grants. Issued tokens are kept in a JDBC token
 * store on the auxiliary data source. Before each token is returned, the token enhancer copies the
 * user's profile fields into it. The authentication manager checks user passwords. The user
 * details service reloads the user when a refresh token is redeemed.
 */
package com.dortedex.aam.admin.config;

import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.service.WebUserService;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.JdbcTokenStore;

@Configuration
@EnableAuthorizationServer
public class SecAuthServerConfig extends AuthorizationServerConfigurerAdapter {

	private static final Logger LOGGER = LoggerFactory.getLogger(SecAuthServerConfig.class);

	/**
	 * Access token lifetime in seconds, 300 when the property is not set.
	 */
	@Value("${oauth.access.token.expiration:300}")
	private int accessTokenExpiration;

	/**
	 * Refresh token lifetime in seconds, 900 when not set. Because refresh tokens are not reused,
	 * each refresh starts a new refresh token with this lifetime.
	 */
	@Value("${oauth.refresh.token.expiration:900}")
	private int refreshTokenExpiration;

	@Value("${oauth.client.id:client}")
	private String clientId;

	/**
	 * The client secret must be a BCrypt hash, because the server security configuration checks
	 * client secrets with the BCrypt encoder.
	 */
	@Value("${oauth.client.password:$2a$10$IunnNt0fk.yKq/Zu557u3egLp6LZAhzdkR1NzhvLu0nj/c00ywJqe}")
	private String clientPassword;

	@Autowired
	private AuthenticationManager authenticationManager;

	@Autowired
	@Qualifier("auxiliaryDataSource")
	private DataSource auxiliaryDataSource;

	@Autowired
	private TokenStore tokenStore;

	@Autowired
	private TokenEnhancer tokenEnhancer;

	@Autowired
	@Qualifier("webUserServiceImpl")
	private WebUserService webUserService;

	@Autowired
	private BCryptPasswordEncoder bCryptPasswordEncoder;

	@Override
	public void configure(AuthorizationServerSecurityConfigurer oauthServer) {
		// The token check endpoint answers only callers that have authenticated, for example a
		// client sending its id and secret.
		oauthServer.checkTokenAccess("isAuthenticated()");
		// Client secrets presented to the token endpoints are compared against the stored hash
		// with this encoder, not as plain text.
		oauthServer.passwordEncoder(bCryptPasswordEncoder);
	}

	@Override
	public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
		// A single client is registered. Tokens issued to it carry the "web-app" scope, and
		// autoApprove skips any user consent step.
		clients.inMemory()
				.withClient(clientId)
				.secret(clientPassword)
				.accessTokenValiditySeconds(accessTokenExpiration)
				.refreshTokenValiditySeconds(refreshTokenExpiration)
				.authorizedGrantTypes("refresh_token", "password", "client_credentials")
				.scopes("web-app")
				.autoApprove(true);
	}

	@Override
	public void configure(AuthorizationServerEndpointsConfigurer configurer) {
		// The authentication manager is needed for the password grant. Without it, the server does
		// not accept that grant.
		configurer.authenticationManager(authenticationManager);
		configurer.tokenStore(tokenStore);
		configurer.tokenEnhancer(tokenEnhancer);
		configurer.userDetailsService(webUserService);
		// With reuse off, each refresh_token request returns a new refresh token, so a client must
		// store the refresh token from every response.
		configurer.reuseRefreshTokens(false);
	}

	@Bean
	public TokenStore tokenStore() {
		// Tokens are persisted through the auxiliary data source, so they survive a restart and
		// can be shared with other code reading the same tables.
		return new JdbcTokenStore(auxiliaryDataSource);
	}

	/**
	 * The enhancer adds user profile fields to the token response. It runs once per issued token.
	 */
	public static class CustomTokenEnhancer implements TokenEnhancer {
		/**
		 * It assumes the token is a DefaultOAuth2AccessToken and the user id is non-null.
		 * Principals of any other type leave the token as it is.
		 */
		public OAuth2AccessToken enhance(OAuth2AccessToken accessToken, OAuth2Authentication authentication) {
			if (authentication.getPrincipal() instanceof SimpleUserDetails) {
				SimpleUserDetails simpleUserDetails = (SimpleUserDetails) authentication.getPrincipal();
				Map<String, Object> additionalInfo = new HashMap<>();
				additionalInfo.put("email", simpleUserDetails.getEmail());
				additionalInfo.put("name", simpleUserDetails.getName());
				additionalInfo.put("login", simpleUserDetails.getUsername());
				// The id is sent as a string. For an id of 42, the token carries "userId": "42".
				additionalInfo.put("userId", simpleUserDetails.getId().toString());
				additionalInfo.put("validated", simpleUserDetails.isValidated());
				additionalInfo.put("locale", simpleUserDetails.getLocale());
				additionalInfo.put("sysadmin", simpleUserDetails.isSysadmin());
				additionalInfo.put("initialized", simpleUserDetails.isInitialized());
				((DefaultOAuth2AccessToken) accessToken).setAdditionalInformation(additionalInfo);
			} else {
				// This branch covers principals that are not SimpleUserDetails, for example a
				// plain client principal in the client_credentials grant. The token then has no
				// extra fields.
				LOGGER.warn("Using nonenhanced user " + authentication.getPrincipal());
			}
			return accessToken;
		}
	}

	@Bean
	public TokenEnhancer tokenEnhancer() {
		return new CustomTokenEnhancer();
	}
}
