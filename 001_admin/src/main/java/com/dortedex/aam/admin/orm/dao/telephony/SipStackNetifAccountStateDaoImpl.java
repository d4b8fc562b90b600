/*
 * Repository that reads an account's registration status through Spring's
 * NamedParameterJdbcTemplate, using hand-written SQL.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import java.util.Map;
import java.util.Objects;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SipStackNetifAccountStateDaoImpl implements SipStackNetifAccountStateDao {

    private final NamedParameterJdbcTemplate jdbc;

    public SipStackNetifAccountStateDaoImpl(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public String getAccountRegStateByAccountId(int accountId) {
        final String sql = "select reg_status from sip_stack_netitf_account_state where id = :accountId order by nodeid";
        final var paramMap = Map.of("accountId", accountId);

        // Several rows can match, and they are ordered by nodeid; null statuses are skipped and
        // the first remaining one wins. For example, node 1 null and node 2 set gives node 2's
        // value, and if no status is non-null the method returns null.
        return jdbc.queryForList(sql, paramMap, String.class)
                .stream()
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }

}
