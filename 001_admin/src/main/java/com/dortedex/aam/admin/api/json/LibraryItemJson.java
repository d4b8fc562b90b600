/*
 * Lombok bean for one library entry (path, folder and URL flags, duration, artist, title, album),
 * with generated accessors, equals and toString.
 */
package com.dortedex.aam.admin.api.json;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class LibraryItemJson {
	Integer id;
	Integer libraryId;
	String path;
	Boolean folder;
	Boolean url;
	Double duration;
	String artist;
	String title;
	String album;
}
