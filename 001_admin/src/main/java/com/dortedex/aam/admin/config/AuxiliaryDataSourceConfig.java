/*
 * Builds the auxiliary PostgreSQL datasource and the beans that use it: a transaction manager, a
 * DSConf and a named-parameter JDBC template. Each auxiliary connection setting falls back to the
 * matching primary spring.datasource setting, and the URL is rewritten to point at the auxiliary
 * schema. Outside a pure unit test, creating the DSConf bean first probes the database and runs
 * bundled SQL scripts from /db/ for any tables that are missing. In a pure unit test the
 * datasource is a FakeMockDatasource and schema setup is skipped.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.util.FakeMockDatasource;
import com.dortedex.aam.admin.util.SpringEnv;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.dbprofile.PostgresDBProfile;
import cz.nn.util.dbpopulator.DBPopulator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * Auxiliary datasource config
 */
@Configuration
public class AuxiliaryDataSourceConfig {

    private final static Logger LOGGER = LoggerFactory.getLogger(AuxiliaryDataSourceConfig.class);

    /**
     * Only the driver has a real default; the other properties default to the literal text "null",
     * which is why auxiliaryDataSource compares with equals("null") rather than checking for null.
     */
    @Value("${spring.datasource.driver-class-name:org.postgresql.Driver}")
    private String defaultDsDriver;

    @Value("${spring.datasource.jdbc-url:null}")
    private String defaultDsUrl;
    @Value("${spring.datasource.username:null}")
    private String defaultDsUsername;
    @Value("${spring.datasource.password:null}")
    private String defaultDsPassword;

    /**
     * Each aux value left as "null" is replaced by its default counterpart, e.g. an unset
     * auxDsDriver with no primary driver configured gives org.postgresql.Driver.
     */
    @Value("${spring.auxdatasource.driver-class-name:null}")
    private String auxDsDriver;
    @Value("${spring.auxdatasource.jdbc-url:null}")
    private String auxDsUrl;
    @Value("${spring.auxdatasource.username:null}")
    private String auxDsUsername;
    @Value("${spring.auxdatasource.password:null}")
    private String auxDsPassword;

    @Autowired
    private Environment environment;

    @Bean
    public DataSource auxiliaryDataSource() {
        if (SpringEnv.isPureUnitTest(environment)) {
            return new FakeMockDatasource();
        }

        // Driver, user and password fall back to the primary values unchanged, but the URL goes
        // through addSchemaToUrl so connections land in the auxiliary schema.
        return DataSourceBuilder.create()
                .url(!auxDsUrl.equals("null") ? auxDsUrl : addSchemaToUrl(defaultDsUrl, "auxiliary"))
                .driverClassName(!auxDsDriver.equals("null") ? auxDsDriver : defaultDsDriver)
                .username(!auxDsUsername.equals("null") ? auxDsUsername : defaultDsUsername)
                .password(!auxDsPassword.equals("null") ? auxDsPassword : defaultDsPassword)
                .build();
    }

    /**
     * Named "aux" so transactional code can select this manager by bean name.
     */
    @Bean(name = "aux")
    public DataSourceTransactionManager auxTx(@Qualifier("auxiliaryDataSource") DataSource datasource) {
        DataSourceTransactionManager txm = new DataSourceTransactionManager(datasource);
        return txm;
    }

    @Bean
    public DSConf auxDSConf(@Qualifier("auxiliaryDataSource") DataSource dataSource) {
        if (SpringEnv.isPureUnitTest(environment)) {
            return new DSConf(dataSource);
        }

        // initAux runs while this bean is being built, so any code that receives this DSConf finds
        // the auxiliary tables already created.
        initAux(dataSource);
        return new DSConf(dataSource, new PostgresDBProfile());
    }

    @Bean(name = "namedParJdbcAux")
    @DependsOn("auxiliaryDataSource")
    public NamedParameterJdbcTemplate namedParameterJdbcTemplate(@Qualifier("auxiliaryDataSource") DataSource auxiliaryDataSource) {
        return new NamedParameterJdbcTemplate(auxiliaryDataSource);
    }

    /**
     * Both probes share the one connection opened here, and a probe that throws (for example
     * because its table is absent) is the signal to run the matching scripts.
     */
    public void initAux(@Qualifier("auxiliaryDataSource") DataSource dataSource) {
        try (Connection connection = dataSource.getConnection()) {
            try {
                LOGGER.info("Auxiliary - deciding whether needed to update schema...");
                PreparedStatement prepareStatement = connection.prepareStatement("select 1 a from oauth_access_token t where t.token_id is null");
                prepareStatement.executeQuery();
                LOGGER.info("Auxiliary init not needed");
            } catch (Exception e) {
                // Failures raised by populate inside this catch are not caught again and leave
                // initAux as runtime exceptions.
                LOGGER.info("Auxiliary init needed, doing it...");
                populate(connection, "01-create-oauth.sql");
                LOGGER.info("Async REST API staff DB initialization...");
                populate(connection, "02-create-async.sql");
                LOGGER.info("Auxiliary init needed, doing it...");
                populate(connection, "03-create-locking.sql");
            }

            // This probe runs whatever the first one found, so a schema that has the oauth tables
            // but no jobs table still gets 02-create-async.sql.
            try {
                LOGGER.info("Auxiliary - deciding whether needed to update schema for the async REST API staff...");
                PreparedStatement prepareStatement = connection.prepareStatement("select 1 from jobs limit 1");
                prepareStatement.executeQuery();
                LOGGER.info("The async REST API staff is already initialized in the auxiliary schema");
            } catch (Exception e) {
                LOGGER.info("Async REST API staff DB initialization...");
                populate(connection, "02-create-async.sql");
            }

        } catch (SQLException e) {
            // Only SQLException, e.g. from getConnection or from closing the connection, is
            // wrapped here.
            throw new RuntimeException("Problems to initialize database with auxiliary schema", e);
        }
    }

    private static void populate(final Connection connection, final String name) {
        // Scripts are loaded from the classpath under /db/ and decoded as ISO-8859-1.
        try (InputStream is = AuxiliaryDataSourceConfig.class.getResourceAsStream("/db/" + name)) {
            final String content = getFileText(is, "ISO-8859-1");
            DBPopulator.populate(connection, content);
        } catch (IOException e) {
            throw new RuntimeException("Problems to initialize by " + name, e);
        }
    }

    /**
     * Reads the whole stream in 8192-char chunks until read returns -1, so an empty stream yields
     * an empty string; closing the reader also closes the stream.
     */
    public static String getFileText(InputStream inputStream, String charsetName) throws IOException {
        StringBuilder builder = new StringBuilder();

        try (InputStreamReader reader = new InputStreamReader(inputStream, charsetName)) {
            char[] buffer = new char[8192];
            int length;
            while ((length = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, length);
            }
        }

        return builder.toString();
    }

    public static String addSchemaToUrl(String url, String schema) {
        // drops an existing currentSchema (and everything after it) before appending the new one
        int indexOf = url.indexOf("?currentSchema=");
        if (indexOf == -1) {
            indexOf = url.indexOf("&currentSchema=");
        }
        if (indexOf != -1) {
            url = url.substring(0, indexOf);
        }
        // The separator is chosen after the cut, because cutting at ?currentSchema= removes the
        // only question mark.
        return url + (url.contains("?") ? "&" : "?") + "currentSchema=" + schema;
    }
}
