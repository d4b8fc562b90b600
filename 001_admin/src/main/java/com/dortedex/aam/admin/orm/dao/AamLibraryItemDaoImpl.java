/*
 * Stores and queries AamLibraryItem rows via nnmapper, building a fresh Relation in each method
 * rather than sharing one. save alone configures withNonInsertableNulls. findItemWithLibraryById
 * joins the owning library. findFilesByLibIdAndPaths splits very long path lists so each query
 * stays under a bind-variable cap.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.google.common.collect.Lists;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamLibraryItemDaoImpl implements AamLibraryItemDao {

  @Autowired
  private DSConf dsConf;
  /**
   * Cap on path bind variables per query; Short.MAX_VALUE is 32767.
   */
  private final int MAX_BIND_VARIABLES = Short.MAX_VALUE;
  @Override
  public void save(AamLibraryItem aamLibraryItem) {
    Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class).withNonInsertableNulls();
    relation.save(dsConf, aamLibraryItem);
  }

  @Override
  public List<AamLibraryItem> getAll() {
    Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
    return relation.loadManyAll(dsConf);
  }

  @Override
  public AamLibraryItem findById(Integer id) {
    Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
    return relation.loadOneById(dsConf, id);
  }

  @Override
  public List<AamLibraryItem> findFilesByLibIdAndPaths(int libId, List<String> paths) {
    // An empty list returns at once without touching the database.
    if (paths.isEmpty())
      return List.of();
    Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
    // Example: 70000 paths exceed 32767, so Lists.partition makes chunks of 32766, 32766 and 4468.
    // Each chunk runs as its own query, and the results are appended in chunk order. Lists of up
    // to 32767 paths take the single query below.
    if (paths.size() > MAX_BIND_VARIABLES) {
      // one bind variable per chunk is taken by libId
      List<List<String>> partitionedPaths = Lists.partition(paths, MAX_BIND_VARIABLES - 1);
      List<AamLibraryItem> result = new ArrayList<>();
      for (List<String> pathsPart : partitionedPaths) {
        result.addAll(relation.loadMany(dsConf, new SimpleQuery("where libraryid = :libId and path in (:paths) and not url",
            Map.of("libId", libId, "paths", pathsPart))));
      }
      return result;
    }

    return relation.loadMany(dsConf, new SimpleQuery("where libraryid = :libId and path in (:paths) and not url",
        Map.of("libId", libId, "paths", paths)));
  }

  @Override
  public void delete(int id) {
    Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class);
    relation.deleteOneById(dsConf, id);
  }

  @Override
  public AamLibraryItem findItemWithLibraryById(Integer itemId) {
    Relation<AamLibraryItem> relation = new Relation<>(AamLibraryItem.class)
        .withAlias("ali")
        .withJoins(new ToOnePrim<>(AamLibrary.class).withAlias("al"));
    // Inner join, so the item is loaded together with its library. The aliases ali and al must
    // match those set on the relation and its join.
    return relation.selectOne(dsConf, "join aam_library al on ali.libraryid=al.id where ali.id=:itemId", Map.of("itemId", itemId));
  }
}
