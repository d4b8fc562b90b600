/*
 * Reduces a query result list that should hold at most one entity to that entity. getJustOne turns
 * an empty list into an AxisErrorException carrying a 404 response, while getOneOpt returns
 * Optional.empty(). Both throw IllegalStateException for more than one element, and clazz is used
 * only in messages.
 */
package com.dortedex.aam.admin.util;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;

import java.util.List;
import java.util.Optional;

import org.springframework.http.HttpStatus;

public class NeedOneUtil {

    public static <T> T getJustOne(List<T> objs, Class<T> clazz) {
        if (objs.size() == 0) {
            AxisErrorResponse responseError = new AxisErrorResponse("Not found instance of entity  " + clazz.getCanonicalName() + " with given id", HttpStatus.NOT_FOUND.value());
            throw new AxisErrorException(responseError);
        }
        if (objs.size() > 1) {
            throw new IllegalStateException("Multiple instances of " + clazz + " found but expected just one");
        }
        return objs.get(0);
    }

    public static <T> Optional<T> getOneOpt(List<T> objs, Class<T> clazz) {
        if (objs.size() == 0) {
            return Optional.empty();
        }
        if (objs.size() > 1) {
            throw new IllegalStateException("Multiple instances of " + clazz + " found but expected just one");
        }
        return Optional.of(objs.get(0));
    }


}
