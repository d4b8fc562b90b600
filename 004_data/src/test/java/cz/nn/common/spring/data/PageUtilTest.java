/*
 * Checks that an in-memory list is sorted and cut into the page that a Spring PageRequest asks
 * for, with the total counting the whole list.
 */
package cz.nn.common.spring.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

public class PageUtilTest {

	public static class Person {
		private final String name;

		public Person(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@Test
	void pagelizeSortsAndCutsPage() {
		List<Person> people = new ArrayList<>(List.of(new Person("c"), new Person("a"), new Person("e"), new Person("b"), new Person("d")));

		// PageRequest page indexes start at zero. Sorted by name descending, the list is
		// e,d,c,b,a. Page 1 with size 2 covers positions 2 and 3, which are c and b.
		Page<Person> page = PageUtil.pagelize(people, PageRequest.of(1, 2, Sort.by(Sort.Direction.DESC, "name")));

		assertEquals(List.of("c", "b"), page.getContent().stream().map(Person::getName).collect(Collectors.toList()));
		assertEquals(5, page.getTotalElements());
	}
}
