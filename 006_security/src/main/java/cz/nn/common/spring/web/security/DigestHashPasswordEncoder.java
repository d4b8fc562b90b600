/*
 * Wraps EncryptUtils' two-way password encoding as a Spring Security PasswordEncoder, so matching
 * decodes the stored value and compares it with the raw input.
 */
package cz.nn.common.spring.web.security;

import cz.nn.common.encrypt.EncryptUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.springframework.security.crypto.password.PasswordEncoder;

public class DigestHashPasswordEncoder implements PasswordEncoder {

	public String encode(CharSequence rawPassword) {
		return EncryptUtils.encodePassword(rawPassword.toString());
	}

	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		// If decoding returns null, the match fails instead of throwing.
		String decodedPassword = EncryptUtils.decodePassword(encodedPassword);
		// Both sides are compared as UTF-8 bytes.
		return decodedPassword != null && MessageDigest.isEqual(rawPassword.toString().getBytes(StandardCharsets.UTF_8),
				decodedPassword.getBytes(StandardCharsets.UTF_8));
	}

}
