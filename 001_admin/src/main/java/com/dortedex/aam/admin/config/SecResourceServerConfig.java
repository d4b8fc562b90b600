/*
 * Describes a deprecated resource-server rule set: every path needs an authenticated caller, and
 * CSRF, form login and anonymous access are off.
 */
package com.dortedex.aam.admin.config;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

@Deprecated
public class SecResourceServerConfig extends ResourceServerConfigurerAdapter {

	@Override
	public void configure(HttpSecurity http) throws Exception {
		http
				.csrf().disable()
				.formLogin().disable()
				.anonymous().disable()
				.authorizeRequests().antMatchers("/**").authenticated();
	}
}
