/*
 * Reads and writes AamLibrary rows through the nnmapper Relation API, passing the injected DSConf
 * on every call. Most methods reuse one Relation held in a field. findByIdWithItems builds its own
 * aliased relation so the library's items load in the same query.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamLibraryDaoImpl implements AamLibraryDao {

  @Autowired
  private DSConf dsConf;
  /**
   * Plain relation with no alias or joins, shared by every method here except findByIdWithItems,
   * which declares a local one of the same name.
   */
  private Relation<AamLibrary> relation = new Relation<>(AamLibrary.class);

  @Override
  public void save(AamLibrary aamLibrary) {
    relation.save(dsConf, aamLibrary);
  }
  @Override
  public void delete(int libId) {
    relation.deleteOneById(dsConf, libId);
  }


  @Override
  public List<AamLibrary> findAll() {
    return relation.loadManyAll(dsConf);
  }

  @Override
  public Optional<AamLibrary> findById(int libId) {
    return relation.loadOneByIdOpt(dsConf, libId);
  }

  @Override
  public Optional<AamLibrary> findByIdWithItems(int libraryId) {
    Relation<AamLibrary> relation = new Relation<>(AamLibrary.class)
        .withAlias("al")
        .withJoins(new ToMany<>(AamLibraryItem.class).withAlias("ali"));
    // A left join keeps a library that has no items. The aliases al and ali in this fragment must
    // match those set on the relation and its join.
    return relation.selectOneOpt(dsConf, "left join aam_library_item ali on ali.libraryid=al.id where al.id=:libraryId", Map.of("libraryId", libraryId));
  }

  @Override
  public AamLibrary findByCategory(NetspkEAamSourceCategory category) {
    // Matches on the category's code rather than the enum itself.
    return NeedOneUtil.getJustOne(relation.loadMany(dsConf, "where category=:category", Map.of("category", category.getCode())), AamLibrary.class);
  }
}
