/*
 * Spring Boot auto-configuration that runs unless param-verify.enable is explicitly false, binds
 * ParamVerifyProperties, and registers a request-rewriting filter and the parameter-validation
 * aspect as beans. After injection, a startup check reads the enable flag and response class from
 * the Environment and logs an error when validation is on but no response class is set, without
 * stopping startup.
 */
package com.xq.spring.boot.autoconfigure;

import cn.hutool.core.util.StrUtil;

import com.xq.config.ParamVerifyProperties;
import com.xq.verify.ParamValidateAspect;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
@ConditionalOnProperty(prefix = "param-verify", value = "enable", havingValue = "true", matchIfMissing = true)
@EnableConfigurationProperties(ParamVerifyProperties.class)
public class ParamVerifyAutoConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParamVerifyAutoConfiguration.class);

    /**
     * 上下文key值
     */
    private static final String REQUEST_BEAN_NAME = "rewriteRequestFilter";

    /**
     * 验证切面
     */
    private static final String PARAM_ASPECT_BEAN_NAME = "paramValidateAspect";

    @Autowired
    private Environment environment;

    @PostConstruct
    public void checkProperties() {
        // 判断参数校验配置项
        Boolean enable = environment.getProperty("param-verify.enable", Boolean.class);
        LOGGER.debug("ParamVerifyAutoConfiguration, paramVerify.enable = {}", enable);

        // 判断respone class的设置
        String responseClass = environment.getProperty("param-verify.response-class", String.class);
        LOGGER.debug("ParamVerifyAutoConfiguration, paramVerify.responseClass = {}", responseClass);

        // 未配置时视为开启
        if (!Boolean.FALSE.equals(enable) && StrUtil.isBlank(responseClass)) {
            LOGGER.error("ParamVerifyAutoConfiguration The necessary spring property 'paramVerify.responseClass' is not defined");
        }
    }

    /**
     * Registered under the fixed name rewriteRequestFilter.
     */
    @Bean(REQUEST_BEAN_NAME)
    @ConditionalOnClass(ParamVerifyAutoConfiguration.class)
    public RewriteRequestFilter rewriteRequestFilter() {
        LOGGER.info("ParamVerifyAutoConfiguration.rewriteRequestFilter init success");
        return new RewriteRequestFilter();
    }

    /**
     * Registered as paramValidateAspect; as a default singleton bean, this method creates one
     * shared aspect.
     */
    @Bean(PARAM_ASPECT_BEAN_NAME)
    @ConditionalOnClass(ParamVerifyProperties.class)
    public ParamValidateAspect paramValidateAspect() {
        LOGGER.info("ParamVerifyAutoConfiguration.paramValidateAspect init success");
        return new ParamValidateAspect();
    }

}
