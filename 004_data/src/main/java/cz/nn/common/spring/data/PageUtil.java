package cz.nn.common.spring.data;

import cz.nn.common.basic.data.UniversalReflectiveComparator;
import cz.nn.common.persistence.remap.RemapUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Utility class that helps with creating {@link PageImpl} from a list.
 */
public class PageUtil {

	public static <T> Page<T> pagelizePreOrdered(List<T> allObjs, Pageable pageable) {
		int offset = pageable.getPageNumber() * pageable.getPageSize();
		if (offset >= allObjs.size()) {
			return new PageImpl<>(new ArrayList<>(), pageable, allObjs.size());
		}
		// Example: 25 items, page 2, size 10 gives 20 to 30, clamped to 25, yielding 5 items.
		int toIndex = (pageable.getPageNumber() + 1) * pageable.getPageSize();
		if (toIndex > allObjs.size()) {
			toIndex = allObjs.size();
		}
		// subList is a view backed by the caller's list.
		List<T> subList = allObjs.subList(offset, toIndex);
		return new PageImpl<>(subList, pageable, allObjs.size());
	}


	/**
	 * Converts a {@link Page} of one type to a {@link Page} of another type, according to the supplied {@link Pageable}.
	 *
	 * @param origPage the original {@link Page} to be converted
	 * @param pageable the {@link Pageable} that will be used to create the new {@link Page}
	 * @param newInstanceSupplier a {@link Supplier} that provides new instances of the new type
	 * @param remapper a {@link BiConsumer} that is responsible for mapping the original type to the new type
	 * @param <T> the original type
	 * @param <R> the new type
	 * @return a new {@link Page} of the new type, according to the supplied {@link Pageable}
	 */
	public static <T, R> Page<R> convertPage(Page<T> origPage, Pageable pageable, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper) {
		List<T> origList = origPage.getContent();
		List<R> resultList = RemapUtil.remapCollectionToNew(origList, newInstanceSupplier, remapper);
		// The total comes from the original page, not the remapped content, so paging metadata
		// survives conversion.
		return new PageImpl<>(resultList, pageable, origPage.getTotalElements());
	}

	public static <T> Page<T> pagelize(Collection<T> allObjsCollection, Pageable pageable) {
		// Sorting works on a copy, so the caller's collection keeps its order.
		List<T> allObjs = new ArrayList<>(allObjsCollection);
		sort(allObjs, pageable);

		int offset = pageable.getPageNumber() * pageable.getPageSize();
		if (offset >= allObjs.size()) {
			return new PageImpl<>(new ArrayList<>(), pageable, allObjs.size());
		}
		int toIndex = (pageable.getPageNumber() + 1) * pageable.getPageSize();
		if (toIndex > allObjs.size()) {
			toIndex = allObjs.size();
		}
		List<T> subList = allObjs.subList(offset, toIndex);
		return new PageImpl<>(subList, pageable, allObjs.size());
	}

	// Sorts in place by reflection; only a single sort property is supported.
	private static <T> void sort(List<T> allObjs, Pageable pageable) {
		// Returning early on an empty list also keeps get(0) below from failing.
		if (allObjs.size() == 0) {
			return;
		}
		Sort sort = pageable.getSort();
		Iterator<Sort.Order> iterator = sort.iterator();
		Sort.Order order = null;
		while (iterator.hasNext()) {
			Sort.Order order1 = iterator.next();
			// A second order is rejected rather than silently ignored.
			if (order != null) {
				throw new IllegalArgumentException("There are other sorting properties along with " + order.getProperty() + " but only one is supported");
			}
			order = order1;
		}
		if (order == null) {
			return;
		}

		String sortingByProperty = order.getProperty();

		try {
			// The comparator reflects on the first element's runtime class, so all elements are
			// expected to share that class's sort property; isAscending is negated to request
			// reversal.
			UniversalReflectiveComparator<T> comparator = new UniversalReflectiveComparator<>((Class<T>) allObjs.get(0).getClass(), sortingByProperty, !order.isAscending());
			Collections.sort(allObjs, comparator);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to sort by " + sortingByProperty, e);
		}
	}

	public static <T> Page<T> pagelize(List<T> allObjs) {
		// An empty list gets an unpaged request because PageRequest rejects a page size of zero.
		Pageable pageable = allObjs.isEmpty() ? Pageable.unpaged() : PageRequest.of(0, allObjs.size());
		return new PageImpl<>(allObjs, pageable, allObjs.size());
	}

}
