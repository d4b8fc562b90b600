package cz.nn.common.spring.web.validation;

import java.util.Optional;
import java.util.function.Supplier;

import org.slf4j.helpers.MessageFormatter;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * Static guards that stop the request by throwing ResponseStatusException: processable, isTrue and
 * notNull give 422 UNPROCESSABLE_ENTITY, noConflict gives 409 CONFLICT. Patterns use SLF4J "{}"
 * placeholders and are formatted only when the check fails.
 */
public class Verify {

	/**
	 * Thorws ResponseStatusException UNPROCESSABLE_ENTITY with message if boolean test is !true
	 * 
	 * @param expression test
	 * @param message error message if test does not pass 
	 */
	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			// Same outcome as processable(expression, message).
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, message);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param expression predicate test
	 * @param msg error message if test does not pass
	 */
	public static void processable(boolean expression, String msg) {
		if (!expression) {
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param expression predicate test
	 * @param messagePattern pattern of error message
	 * @param arg argument to format messagePattern
	 */
	public static void processable(boolean expression, String messagePattern, Object arg) {
		if (!expression) {
			// "Order {} closed" with arg 5 gives "Order 5 closed"; surplus "{}" stay literal.
			String msg = MessageFormatter.format(messagePattern, arg).getMessage();
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param expression predicate test
	 * @param messagePattern pattern of error message
	 * @param arg1 argument to format messagePattern
	 * @param arg2 argument to format messagePattern
	 */
	public static void processable(boolean expression, String messagePattern, Object arg1, Object arg2) {
		if (!expression) {
			String msg = MessageFormatter.format(messagePattern, arg1, arg2).getMessage();
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param expression predicate test
	 * @param msgSupplier message supplier if test is false
	 */
	public static void processable(boolean expression, Supplier<String> msgSupplier) {
		if (!expression) {
			// The supplier runs only on failure; a null result becomes an empty message.
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, safeGet(msgSupplier));
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param expression predicate test
	 * @param msgSupplier message supplier if test is false
	 * @param arg argument to format messagePattern
	 */
	public static void processable(boolean expression, Supplier<String> msgSupplier, Object arg) {
		if (!expression) {
			// The supplied text is used as a pattern, so a "{}" in it is replaced by arg.
			String msg = MessageFormatter.format(safeGet(msgSupplier), arg).getMessage();
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param expression predicate test
	 * @param msgSupplier message supplier if test is false
	 * @param arg1 argument to format messagePattern
	 * @param arg2 argument to format messagePattern
	 */
	public static void processable(boolean expression, Supplier<String> msgSupplier, Object arg1, Object arg2) {
		if (!expression) {
			// Placeholders are filled in order: first "{}" by arg1, second by arg2.
			String msg = MessageFormatter.format(safeGet(msgSupplier), arg1, arg2).getMessage();
			throw new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status CONFLICT.
	 * 
	 * @param expression predicate test
	 * @param message message if test fails
	 */
	public static void noConflict(boolean expression, String message) {
		if (!expression) {
			// Same as processable(expression, message) but with 409 CONFLICT.
			throw new ResponseStatusException(HttpStatus.CONFLICT, message);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status CONFLICT.
	 * 
	 * @param expression predicate test
	 * @param messagePattern pattern of error message
	 * @param arg argument to format messagePattern
	 */
	public static void noConflict(boolean expression, String messagePattern, Object arg) {
		if (!expression) {
			// Formatting as in processable, only the status differs.
			String msg = MessageFormatter.format(messagePattern, arg).getMessage();
			throw new ResponseStatusException(HttpStatus.CONFLICT, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status CONFLICT.
	 * 
	 * @param expression predicate test
	 * @param messagePattern pattern of error message
	 * @param arg1 argument to format messagePattern
	 * @param arg2 argument to format messagePattern
	 */
	public static void noConflict(boolean expression, String messagePattern, Object arg1, Object arg2) {
		if (!expression) {
			String msg = MessageFormatter.format(messagePattern, arg1, arg2).getMessage();
			throw new ResponseStatusException(HttpStatus.CONFLICT, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status CONFLICT.
	 * 
	 * @param expression predicate test
	 * @param msgSupplier message supplier if test is false
	 */
	public static void noConflict(boolean expression, Supplier<String> msgSupplier) {
		if (!expression) {
			// A null supplier result becomes an empty message, as in processable.
			throw new ResponseStatusException(HttpStatus.CONFLICT, safeGet(msgSupplier));
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status CONFLICT.
	 * 
	 * @param expression predicate test
	 * @param msgSupplier message supplier if test is false
	 * @param arg argument to format messagePattern
	 */
	public static void noConflict(boolean expression, Supplier<String> msgSupplier, Object arg) {
		if (!expression) {
			String msg = MessageFormatter.format(safeGet(msgSupplier), arg).getMessage();
			throw new ResponseStatusException(HttpStatus.CONFLICT, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status CONFLICT.
	 * 
	 * @param expression predicate test
	 * @param msgSupplier message supplier if test is false
	 * @param arg1 argument to format messagePattern
	 * @param arg2 argument to format messagePattern
	 */
	public static void noConflict(boolean expression, Supplier<String> msgSupplier, Object arg1, Object arg2) {
		if (!expression) {
			String msg = MessageFormatter.format(safeGet(msgSupplier), arg1, arg2).getMessage();
			throw new ResponseStatusException(HttpStatus.CONFLICT, msg);
		}
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param object object test
	 * @param message error message if object is null
	 */
	public static void notNull(Object object, String message) {
		// The message is passed through unformatted, so any "{}" in it stays literal.
		isTrue(object != null, message);
	}

	/**
	 * Checks if given predicate is true. If not, throws ResponseStatusException with status UNPROCESSABLE_ENTITY.
	 * 
	 * @param object object test
	 * @param msgSupplier error message if object is null
	 */
	public static void notNull(Object object, Supplier<String> msgSupplier) {
		// The supplier is called only when object is null.
		processable(object != null, msgSupplier);
	}

	private static String safeGet(Supplier<String> supplier) {
		// The supplier itself must be non-null since get() is called on it; only its result may be
		// null, which becomes "".
		return Optional.ofNullable(supplier.get()).orElse("");
	}

}
