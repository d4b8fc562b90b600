/*
 * Checks that the filter puts a request UUID into the SLF4J MDC for the duration of the chain and
 * removes it afterwards. With payload logging on, it also checks that the filter logs the request
 * body with the password value masked. Log output is captured through a Logback ListAppender
 * attached directly to the filter's logger.
 */
package cz.nn.common.spring.web.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

class UuidMdcEnhanceFilterTest {

	@Test
	void setsRequestUuidAndObfuscatesPasswordInLog() throws Exception {
		// Logback appenders drop events until started. The cast is needed because the SLF4J Logger
		// interface has no addAppender.
		ListAppender<ILoggingEvent> appender = new ListAppender<>();
		appender.start();
		((Logger) LoggerFactory.getLogger(UuidMdcEnhanceFilter.class)).addAppender(appender);

		UuidMdcEnhanceFilter filter = new UuidMdcEnhanceFilter();
		// Without this flag no body is expected in the log, so the masking check would have
		// nothing to inspect.
		filter.setIncludePayload(true);
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webapi/v1/users");
		request.setContent("{\"username\":\"joe\",\"password\":\"secret\"}".getBytes());
		List<String> uuidsInChain = new ArrayList<>();

		filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> {
			// The chain reads the body as a real handler would before the filter writes its
			// closing log message.
			req.getInputStream().readAllBytes();
			// Records the MDC value seen inside the chain, because it is expected to be gone once
			// doFilter returns.
			uuidsInChain.add(MDC.get("requestUuid"));
		});

		assertNotNull(uuidsInChain.get(0));
		assertNull(MDC.get("requestUuid"));
		// The last captured event is taken as the message written after the chain, which is the
		// one that carries the payload.
		String afterMessage = appender.list.get(appender.list.size() - 1).getFormattedMessage();
		// The password value is expected to be replaced by xxxxx, and the original value must not
		// appear anywhere in the message.
		assertTrue(afterMessage.contains("\"password\":\"xxxxx\""), afterMessage);
		assertFalse(afterMessage.contains("secret"), afterMessage);
	}
}
