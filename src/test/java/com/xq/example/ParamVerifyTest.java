/*
 * Builds contexts from the example application to check three things: the aspect passes valid
 * calls and swaps invalid ones for the configured response, the filter wraps requests, and
 * properties control whether the aspect is registered.
 */
package com.xq.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.xq.spring.boot.autoconfigure.RewriteRequestFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.util.ContentCachingRequestWrapper;

@ExtendWith(OutputCaptureExtension.class)
class ParamVerifyTest {
    /**
     * The runner is immutable, so withPropertyValues returns a new runner, and each run starts a
     * fresh context without settings from other tests.
     */
    ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(ExampleApplication.class);

    @Test
    void validatesAndWraps() {
        runner.withPropertyValues("param-verify.response-class=java.lang.String").run(context -> {
            ExampleApplication app = context.getBean(ExampleApplication.class);
            assertThat(app.hello("Tom")).isEqualTo("Tom");
            // " " fails @NotBlank, so the aspect returns new String("must not be blank") instead
            // of calling hello.
            assertThat(app.hello(" ")).isEqualTo("must not be blank");
            MockFilterChain chain = new MockFilterChain();
            context.getBean(RewriteRequestFilter.class)
                    .doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), chain);
            // MockFilterChain records the request it received, which shows the filter passed on
            // the wrapper rather than the original request.
            assertThat(chain.getRequest()).isInstanceOf(ContentCachingRequestWrapper.class);
        });
    }

    @Test
    void logsAndTurnsOff(CapturedOutput output) {
        // Even with no response-class set, the aspect bean is still registered.
        runner.run(context -> assertThat(context).hasBean("paramValidateAspect"));
        // Output from that run must contain an ERROR line matching "is not defined".
        assertThat(output).containsPattern("ERROR.+is not defined");
        // With param-verify.enable=false, the aspect bean must be absent.
        runner.withPropertyValues("param-verify.enable=false")
                .run(context -> assertThat(context).doesNotHaveBean("paramValidateAspect"));
    }
}
