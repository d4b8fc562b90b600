/*
 * Syncs a destination collection in place with a source collection, or builds new destination
 * lists. Source and destination items are paired by an Equator or by comparing extracted ids.
 * Unmatched destinations are removed first. Then each source item is copied by the remapper onto
 * its match, or onto a new instance appended to the destination. Matching uses nested loops, so
 * cost grows with the product of both sizes.
 */
package cz.nn.common.persistence.remap;

import cz.nn.common.basic.remap.Equator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.persistence.EntityNotFoundException;

public class RemapUtil {


    /**
     * Pairs items with the equator. If several destinations equal one source, all of them are
     * kept, but only the first found is remapped.
     */
    public static <T, R> void remapCollectionNotStrict(Collection<T> fromList, Collection<R> toList, Equator<T, R> equator, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper) {

        Iterator<R> iterator = toList.iterator();

        //remove not existing
        while (iterator.hasNext()) {
            R r = iterator.next();

            //is contained
            boolean exists = false;
            for (T t : fromList) {
                if (equator.isEqual(t, r)) {
                    exists = true;
                    break;
                }
            }


            if (!exists) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // toList is being scanned.
                iterator.remove();
            }
        }

        for (T t : fromList) {
            R r = null;
            //find exists
            for (R r2 : toList) {
                if (equator.isEqual(t, r2)) {
                    r = r2;
                    break;
                }
            }
            if (r == null) {
                //not exists, create new
                r = newInstanceSupplier.get();
                // The new, empty instance is added to the collection before the remapper fills it.
                toList.add(r);
            }
            remapper.accept(t, r);
        }

    }


    /**
     * Performs the same sync, but keyed by ids compared with equals on the source id. Example:
     * with source ids [1, null] and destination ids [1, 2], destination 2 is removed, destination
     * 1 is remapped, and the null-id source gets a new instance.
     */
    public static <T, R> void remapCollection(Collection<T> fromCollection, Collection<R> toCollection, Function<T, Object> sourceIdObject, Function<R, Object> destinationIdObject, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper, boolean sourceIdMustExist) {
        Iterator<R> iterator = toCollection.iterator();

        //remove not existing
        while (iterator.hasNext()) {
            R r = iterator.next();

            //is contained
            boolean exists = false;
            for (T t : fromCollection) {
                Object sourceId = sourceIdObject.apply(t);
                // A source with a null id never keeps a destination. A destination whose id equals
                // no source id, including a null id, is removed.
                if (sourceId == null) {
                    continue;
                }
                Object destinationId = destinationIdObject.apply(r);

                if (sourceId.equals(destinationId)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                iterator.remove();
            }
        }

        for (T t : fromCollection) {
            R r = null;
            //find exists
            for (R r2 : toCollection) {
                Object sourceId = sourceIdObject.apply(t);
                if (sourceId == null) {
                    continue;
                }
                Object destinationId = destinationIdObject.apply(r2);

                if (sourceId.equals(destinationId)) {
                    r = r2;
                    break;
                }
            }

            if (r == null) {
                Object sourceId = sourceIdObject.apply(t);
                // In strict mode, a source with a non-null id and no match throws. By that point
                // unmatched destinations have already been removed and earlier sources remapped.
                // Sources with a null id always get a new instance.
                if (sourceIdMustExist && sourceId != null) {
                    throw new EntityNotFoundException("Not found destination entity for " + t.getClass() + " with id " + sourceId);
                }
                else {
                    //not exists, create new
                    r = newInstanceSupplier.get();
                    toCollection.add(r);
                }

            }
            remapper.accept(t, r);
        }
    }

    /**
     * Strict variant: every source with a non-null id must already have a matching destination.
     */
    public static <T, R> void remapCollectionToExisting(Collection<T> fromCollection, Collection<R> toCollection, Function<T, Object> sourceIdObject, Function<R, Object> destinationIdObject, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper) {
        remapCollection(fromCollection, toCollection, sourceIdObject, destinationIdObject, newInstanceSupplier, remapper, true);
    }

    /**
     * Lenient variant: unmatched sources with ids also get new instances instead of throwing.
     */
    public static <T, R> void remapCollectionNotStrict(Collection<T> fromCollection, Collection<R> toCollection, Function<T, Object> sourceIdObject, Function<R, Object> destinationIdObject, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper) {
        remapCollection(fromCollection, toCollection, sourceIdObject, destinationIdObject, newInstanceSupplier, remapper, false);
    }

    /**
     * Builds a fresh ArrayList with one new element per source, in the source's iteration order.
     */
    public static <T, R> List<R> remapCollectionToNew(Collection<T> fromCollection, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper) {
        ArrayList<R> resultList = new ArrayList<>();
        for (T t : fromCollection) {
            R r = newInstanceSupplier.get();
            remapper.accept(t, r);
            resultList.add(r);
        }
        return resultList;
    }

    /**
     * Appends to resultList without clearing it, so existing elements remain in front.
     */
    public static <T, R> void remapCollectionToNew(Collection<T> fromCollection, List<R> resultList, Supplier<R> newInstanceSupplier, BiConsumer<T, R> remapper) {
        for (T t : fromCollection) {
            R r = newInstanceSupplier.get();
            remapper.accept(t, r);
            resultList.add(r);
        }
    }

    /**
     * Here the remapper creates each result itself rather than filling a supplied instance.
     */
    public static <T, R> List<R> remapCollectionToNew(Collection<T> fromCollection, Function<T, R> remapper) {
        ArrayList<R> resultList = new ArrayList<>();
        for (T t : fromCollection) {
            resultList.add(remapper.apply(t));
        }
        return resultList;
    }
}
