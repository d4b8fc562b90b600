/*
 * Lombok bean pairing a library item id with a URL string, used as body and result of
 * LibraryController.createUrl.
 */
package com.dortedex.aam.admin.api.json;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class LibraryUrlItemJson {
	Integer libItemId;
	String url;
}
