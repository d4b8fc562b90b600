/*
 * Checks that remapping a source list onto an existing target list updates matched items, drops
 * unmatched targets and adds keyless sources. It also checks that a source key missing from the
 * target is rejected.
 */
package cz.nn.common.persistence.remap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.junit.jupiter.api.Test;

class RemapUtilTest {

	/**
	 * The id:name toString lets the whole target list be compared as a single string.
	 */
	static class Item {
		Integer id;
		String name;

		Item(Integer id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return id + ":" + name;
		}
	}

	@Test
	void remapsToExistingUpdatingRemovingAndAdding() {
		List<Item> target = new ArrayList<>(List.of(new Item(1, "a"), new Item(2, "b")));
		List<Item> source = List.of(new Item(1, "a2"), new Item(null, "new"));

		// The arguments are the source key, the target key, a factory for new target items, and a
		// copier from source to target. Item 2 has no source, and the source with a null id has no
		// target to match.
		RemapUtil.remapCollectionToExisting(source, target, s -> s.id, t -> t.id, () -> new Item(null, null), (s, t) -> t.name = s.name);

		assertEquals("[1:a2, null:new]", target.stream().map(Item::toString).collect(Collectors.toList()).toString());
		// This runs on the target that is already remapped. Id 9 matches no target item, so the
		// test expects an EntityNotFoundException rather than a new item.
		assertThrows(EntityNotFoundException.class, () -> RemapUtil.remapCollectionToExisting(List.of(new Item(9, "x")), target,
				s -> s.id, t -> t.id, () -> new Item(null, null), (s, t) -> t.name = s.name));
	}
}
