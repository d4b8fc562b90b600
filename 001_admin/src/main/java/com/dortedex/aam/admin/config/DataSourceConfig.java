/*
 * Defines the primary datasource and the beans built on it: a DSConf with the Postgres profile, a
 * named-parameter JDBC template and the primaryTx transaction manager. All of them are marked
 * primary, so unqualified injection of these types gets them, while the auxiliary ones must be
 * requested by qualifier. EnableRetry turns on Spring Retry annotation processing for the context.
 */
package com.dortedex.aam.admin.config;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.dbprofile.PostgresDBProfile;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.retry.annotation.EnableRetry;

@Configuration
@EnableRetry
public class DataSourceConfig {

    /**
     * The built datasource is filled from the spring.datasource.* properties by binding, so the
     * property names must match the pool's setters, for example jdbc-url for the default Hikari
     * pool.
     */
    @ConfigurationProperties(prefix = "spring.datasource")
    @Primary
    @Bean
    public DataSource dataSource() {
        return DataSourceBuilder.create().build();
    }

    @Bean
    @Primary
    public DSConf publicDSConf(@Qualifier("dataSource") DataSource dataSource) {
        return new DSConf(dataSource, new PostgresDBProfile());
    }

    @Bean
    @Primary
    @DependsOn("dataSource")
    public NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
        return new NamedParameterJdbcTemplate(dataSource);
    }

    @Bean(name = "primaryTx")
    @Primary
    public DataSourceTransactionManager primaryTx(@Qualifier("dataSource") DataSource datasource) {
        DataSourceTransactionManager txm = new DataSourceTransactionManager(datasource);
        return txm;
    }
}
