/*
 * A deprecated user DAO that reads and saves NnUsers rows through the object mapper on the
 * auxiliary data source. getUser needs exactly one match and uses the static getOne helper to
 * enforce that.
 */
package com.dortedex.aam.admin.auxil.dao;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class WebUserDaoImpl implements WebUserDao {

    @Autowired
    @Qualifier("auxDSConf")
    private DSConf auxDSConf;

    /**
     * The instance relation is used only by saveAdminUser; getUser creates a local one of the same
     * type.
     */
    Relation<NnUsers> relation = new Relation<>(NnUsers.class);

    @Override
    public NnUsers getUser(String username) {
        Relation<NnUsers> relation = new Relation<>(NnUsers.class);
        // This loads every row whose username matches, so a duplicated username yields a list of
        // two or more.
        List<NnUsers> nnUsers = relation.loadManyByFields(auxDSConf, Map.of("username", username));
        return getOne(nnUsers, "user");
    }

    @Override
    public void saveAdminUser(NnUsers nnUsers) {
        relation.save(auxDSConf, nnUsers);
    }

    // Static helper method to get exactly one object or throw an exception
    public static <T> T getOne(List<T> list, String entity) {
        // An empty list throws ending "but no exists", and a list of three throws ending "but
        // there is 3". Only a one-element list returns its element.
        if (list.size() == 0) {
            throw new IllegalStateException("Expected to return one " + entity + " but no exists");
        } else if (list.size() > 1) {
            throw new IllegalStateException("Expected to return one " + entity + " but there is " + list.size());
        } else {
            return list.get(0);
        }
    }
}
