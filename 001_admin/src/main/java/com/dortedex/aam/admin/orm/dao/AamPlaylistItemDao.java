/*
 * Declares playlist item operations: lookup by id, ordered listing for one playlist, save, add,
 * delete by entity or id, and finding the playlists that use a given file.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;

import java.util.List;

public interface AamPlaylistItemDao {

  AamPlaylistItem getItem(Integer itemId);

  List<AamPlaylistItem> getPlaylistItems(int playlistId);

  void saveItem(AamPlaylistItem aamPlaylistItem);

  void deleteItem(AamPlaylistItem aamPlaylistItem);

  AamPlaylistItem addItem(Integer propid, AamPlaylistItem aamPlaylistItem);

  void deleteItem(int aamPlaylistItemId);


  List<Integer> getPlaylistIdsByFileId(Integer fileId);

}
