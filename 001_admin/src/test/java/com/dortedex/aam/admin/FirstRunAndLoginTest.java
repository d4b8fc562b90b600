/*
 * Takes the service from its first start, with no root password, to a working login. Before the
 * password is set, the report endpoint answers 423, and afterwards it answers 200 without a
 * bearer. A root login then yields a bearer that reads the account until logout invalidates it. A
 * second test checks the schema parameter of the auxiliary datasource URL.
 */
package com.dortedex.aam.admin;

import com.dortedex.aam.admin.config.AuxiliaryDataSourceConfig;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/** First run, login, account and logout: runs first, while the root password is still unset. */
@Order(1)
class FirstRunAndLoginTest extends ApiTestBase {

    @Test
    void firstRunThenLoginAccountAndLogout() {
        assertThat(call("GET", "/webapi/v1/report", null, null).status()).isEqualTo(423);
        assertThat(call("GET", "/webapi/v1/webusers/adminPasswordState", null, null).json().at("/data/passwordSet").asBoolean()).isFalse();
        // An empty password fails validation with 422 and leaves the password unset.
        assertThat(call("PUT", "/webapi/v1/webusers/adminPasswordSet", "{\"password\":\"\"}", null).status()).isEqualTo(422);
        assertThat(call("PUT", "/webapi/v1/webusers/adminPasswordSet", "{\"password\":\"" + ROOT_PASSWORD + "\"}", null).status()).isEqualTo(204);
        assertThat(call("GET", "/webapi/v1/webusers/adminPasswordState", null, null).json().at("/data/passwordSet").asBoolean()).isTrue();
        assertThat(call("GET", "/webapi/v1/report", null, null).status()).isEqualTo(200);

        // A wrong password gets 400 from the token endpoint.
        assertThat(token("root", "wrong").status()).isEqualTo(400);
        assertThat(call("GET", "/webapi/v1/account", null, null).status()).isEqualTo(401);

        String bearer = bearer("root", ROOT_PASSWORD);
        Res account = call("GET", "/webapi/v1/account", null, bearer);
        assertThat(account.status()).isEqualTo(200);
        assertThat(account.body()).contains("\"root\"");

        assertThat(call("PUT", "/webapi/v1/webusers/logout", null, bearer).status()).isEqualTo(204);
        // The same bearer is refused after logout.
        assertThat(call("GET", "/webapi/v1/account", null, bearer).status()).isEqualTo(401);
    }

    @Test
    void auxiliaryDatasourceUrlKeepsTheMainUrlsParameters() {
        // addSchemaToUrl appends currentSchema after the existing parameters and replaces a
        // currentSchema already present.
        assertThat(AuxiliaryDataSourceConfig.addSchemaToUrl("jdbc:postgresql://db/aam?ApplicationName=aam", "auxiliary"))
                .isEqualTo("jdbc:postgresql://db/aam?ApplicationName=aam&currentSchema=auxiliary");
        assertThat(AuxiliaryDataSourceConfig.addSchemaToUrl("jdbc:postgresql://db/aam?ApplicationName=aam&currentSchema=main", "auxiliary"))
                .isEqualTo("jdbc:postgresql://db/aam?ApplicationName=aam&currentSchema=auxiliary");
    }
}
