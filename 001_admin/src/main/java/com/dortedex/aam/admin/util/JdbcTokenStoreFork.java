/*
 * Reads and deletes rows of the oauth_access_token table and turns their serialized authentication
 * and token blobs into OAuth2AuthenticatedPrincipal objects. Rows are keyed by token_id, the MD5
 * hex of the raw token value, so each lookup or delete by token hashes the value first through
 * extractTokenKey. Deserialization goes through DefaultSerializationStrategyFork, prefixes
 * authorities with "ROLE_", and exposes sub, exp (an Instant) and, when available, the user id as
 * attributes.
 */
package com.dortedex.aam.admin.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.core.DefaultOAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.stereotype.Service;

import cz.nn.common.spring.web.security.SecurityUtil;
import cz.nn.common.spring.web.security.SimpleUserDetails;

@Service
public class JdbcTokenStoreFork {

	private static final Logger LOGGER = LoggerFactory.getLogger(JdbcTokenStoreFork.class);

	/**
	 * The row mappers read columns 2 and 3 by index, so this column order must be kept.
	 */
	private static final String DEFAULT_ACCESS_TOKEN_AUTHENTICATION_SELECT_STATEMENT = "select token_id, " +
			"authentication, token from oauth_access_token where token_id = ?";

	private static final String DEFAULT_ACCESS_TOKEN_DELETE_STATEMENT = "delete from oauth_access_token where token_id = ?";


	private String selectAccessTokenAuthenticationSql = DEFAULT_ACCESS_TOKEN_AUTHENTICATION_SELECT_STATEMENT;

	private String deleteAccessTokenSql = DEFAULT_ACCESS_TOKEN_DELETE_STATEMENT;

	private JdbcTemplate jdbcTemplate;

	/**
	 * Set to true and never changed within this class, so every authority gets the "ROLE_" prefix.
	 */
	private boolean addRolePrefix = true;

	/**
	 * Takes the plain JdbcTemplate behind the named-parameter template because all statements here
	 * use positional ? parameters.
	 */
	@Autowired
	public JdbcTokenStoreFork(@Qualifier("namedParJdbcAux") NamedParameterJdbcTemplate jdbc) {
		this.jdbcTemplate = jdbc.getJdbcTemplate();
	}

	/**
	 * Returns null when no row matches or when the stored blobs cannot be deserialized, and
	 * callers must handle that null. Any other exception from the query propagates.
	 */
	public OAuth2AuthenticatedPrincipal readAuthentication(String token) {
		OAuth2AuthenticatedPrincipal authentication = null;

		try {
			authentication = jdbcTemplate.queryForObject(selectAccessTokenAuthenticationSql, new RowMapper<OAuth2AuthenticatedPrincipal>() {
				@Override
				public OAuth2AuthenticatedPrincipal mapRow(ResultSet rs, int rowNum) throws SQLException {
					OAuth2AuthenticatedPrincipal deserializeAuthentication = deserializeAuthentication(rs.getBytes(2), rs.getBytes(3));
					return deserializeAuthentication;
				}
			}, extractTokenKey(token));
		} catch (EmptyResultDataAccessException e) {
			LOGGER.info("Failed to find access token");
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from deserialization removes the row, so the next lookup
			// of the same token finds nothing.
			LOGGER.warn("Failed to deserialize authentication", e);
			removeAccessToken(token);
		}
		return authentication;
	}

	/**
	 * Loads every stored token. Nothing is caught here, so one row that fails to deserialize fails
	 * the whole call.
	 */
	public List<OAuth2AuthenticatedPrincipal> readAuthentications() {
		List<OAuth2AuthenticatedPrincipal> principals = jdbcTemplate.query("select token_id, " +
						"authentication, token from oauth_access_token",
				new RowMapper<OAuth2AuthenticatedPrincipal>() {
					@Override
					public OAuth2AuthenticatedPrincipal mapRow(ResultSet rs, int rowNum) throws SQLException {
						OAuth2AuthenticatedPrincipal deserializeAuthentication = deserializeAuthentication(rs.getBytes(2), rs.getBytes(3));
						return deserializeAuthentication;
					}
				});
		return principals;
	}

	/**
	 * Scans every row and uses the row mapper only for its side effect: each row whose principal
	 * name equals username (case-sensitive equals) is deleted. The returned list is discarded.
	 */
	public void removeUsersToken(String username) {
		jdbcTemplate.query("select token_id, " +
						"authentication, token from oauth_access_token",
				new RowMapper<OAuth2AuthenticatedPrincipal>() {
					@Override
					public OAuth2AuthenticatedPrincipal mapRow(ResultSet rs, int rowNum) throws SQLException {
						OAuth2AuthenticatedPrincipal deserializeAuthentication = deserializeAuthentication(rs.getBytes(2), rs.getBytes(3));
						if (deserializeAuthentication.getName().equals(username)) {
							// The key is not read from column 1. Instead the raw token value is
							// recovered from the token blob, and removeAccessToken hashes it
							// again.
							String tokenValue = deserializeTokenValue(rs.getBytes(2), rs.getBytes(3));
							removeAccessToken(tokenValue);
						}
						return deserializeAuthentication;
					}
				});
	}

	/**
	 * Deletes by hashed key. A token with no row changes nothing.
	 */
	public void removeAccessToken(String tokenValue) {
		jdbcTemplate.update(deleteAccessTokenSql, extractTokenKey(tokenValue));
	}

	/**
	 * Returns null for null input. Otherwise it returns the MD5 digest of the UTF-8 bytes as hex,
	 * which must match the token_id format of the stored rows.
	 */
	protected String extractTokenKey(String value) {
		if (value == null) {
			return null;
		}
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("MD5 algorithm not available.  Fatal (should be in the JDK).");
		}

		try {
			byte[] bytes = digest.digest(value.getBytes("UTF-8"));
			// BigInteger(1, ...) reads the digest as a positive number so no minus sign appears,
			// and %032x pads with zeros so the key is always 32 lowercase hex characters.
			return String.format("%032x", new BigInteger(1, bytes));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("UTF-8 encoding not available.  Fatal (should be in the JDK).");
		}
	}

	protected OAuth2AuthenticatedPrincipal deserializeAuthentication(byte[] authentication, byte[] token) {
		// The blob must deserialize to an OAuth2Authentication, or the cast throws
		// ClassCastException.
		OAuth2Authentication origAuth = (OAuth2Authentication) DefaultSerializationStrategyFork.deserialize(authentication);
		Collection<GrantedAuthority> authorities = origAuth.getAuthorities();

		if (addRolePrefix) {
			List<GrantedAuthority> prefixedAuths = new ArrayList<>();
			for (GrantedAuthority grantedAuthority : authorities) {
				prefixedAuths.add(new SimpleGrantedAuthority("ROLE_" + grantedAuthority.getAuthority()));
			}
			authorities = prefixedAuths;
		}

		OAuth2AccessToken deserializeAccessToken = deserializeAccessToken(token);
		Date expiration = deserializeAccessToken.getExpiration();
		// Map.of rejects null values, so a token without an expiration date or an authentication
		// without a name fails here. The HashMap copy is needed because Map.of is immutable and
		// the user id may be added below.
		Map<String, Object> attributes = new HashMap<>(Map.of("sub", origAuth.getName(), "exp", expiration.toInstant()));
		// The user id attribute is set only when the stored principal is a SimpleUserDetails.
		if (origAuth.getPrincipal() instanceof SimpleUserDetails) {
			attributes.put(SecurityUtil.USER_ID_ATTRIBUTE, ((SimpleUserDetails) origAuth.getPrincipal()).getId());
		}
		OAuth2AuthenticatedPrincipal oAuth2AuthenticatedPrincipal = new DefaultOAuth2AuthenticatedPrincipal(origAuth.getName(),
				attributes, authorities);
		return oAuth2AuthenticatedPrincipal;
	}

	/**
	 * Used by removeUsersToken to get the raw token value, which is then hashed back into the row
	 * key.
	 */
	protected String deserializeTokenValue(byte[] authentication, byte[] token) {
		OAuth2Authentication origAuth = (OAuth2Authentication) DefaultSerializationStrategyFork.deserialize(authentication);
		Collection<GrantedAuthority> authorities = origAuth.getAuthorities();

		if (addRolePrefix) {
			List<GrantedAuthority> prefixedAuths = new ArrayList<>();
			for (GrantedAuthority grantedAuthority : authorities) {
				prefixedAuths.add(new SimpleGrantedAuthority("ROLE_" + grantedAuthority.getAuthority()));
			}
			authorities = prefixedAuths;
		}

		OAuth2AccessToken deserializeAccessToken = deserializeAccessToken(token);
		return deserializeAccessToken.getValue();
	}

	/**
	 * The blob must hold an OAuth2AccessToken, or the cast throws ClassCastException.
	 */
	protected OAuth2AccessToken deserializeAccessToken(byte[] token) {
		return (OAuth2AccessToken) DefaultSerializationStrategyFork.deserialize(token);
	}

}
