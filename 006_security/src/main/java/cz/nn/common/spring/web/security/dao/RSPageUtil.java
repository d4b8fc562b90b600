/*
 * Runs one page of a mapped query and wraps the rows in a Spring Data Page. The Pageable's sort
 * becomes an ORDER BY text under a table alias, and a count query supplies the total only when it
 * is needed.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Query;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.dbprofile.PostgresPagingAndSorting;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

public class RSPageUtil {
	private static final Pattern allowedCharacters = Pattern.compile("[a-zA-Z_0-9]");

	public static <T> Page<T> selectPagedResult(DSConf dsConf, Relation<T> relation, Pageable pageable, Query query, String orderAlias) {
		if (orderAlias == null) {
			throw new IllegalArgumentException("orderAlias is null");
		}
		// Each sort order becomes alias.property DIRECTION, joined by commas; sorting by login
		// ascending then id descending under alias su gives "su.login ASC, su.id DESC". No sort
		// gives an empty string.
		PostgresPagingAndSorting postgresPagingAndSorting = new PostgresPagingAndSorting( //
				pageable.getSort().get() //
						.map(o -> orderAlias + "." + checkPureColumnIdentAndReturn(o.getProperty()) + " " + o.getDirection()) //
						.collect(Collectors.joining(", ")), //
				pageable.getPageSize(), //
				pageable.getPageNumber(), //
				query //
		);
		List<T> entities = relation.selectMany(dsConf, postgresPagingAndSorting);
		long count;
		// When fewer rows come back than the page size, the returned row count is used as the
		// total and the count query is skipped.
		if (pageable.getPageSize() > entities.size()) {
			count = entities.size();
		} else {
			count = relation.selectCount(dsConf, query);
		}
		return new PageImpl<>(entities, pageable, count);

	}

	/**
	 * Rejects any character other than ASCII letters, digits and underscore, so "su.login" fails
	 * at the dot; an empty name passes unchanged.
	 */
	private static String checkPureColumnIdentAndReturn(String columnIdent) {
		for (int i = 0; i < columnIdent.length(); i++) {
			char ch = columnIdent.charAt(i);
			String letter = String.valueOf(ch);
			if (!allowedCharacters.matcher(letter).find()) {
				throw new IllegalArgumentException("Not valid column name " + columnIdent);
			}
		}
		return columnIdent;
	}
}
