/*
 * Validates the method parameters of every call on a @RestController class before the method runs.
 * Valid calls proceed normally. Invalid calls never reach the method and instead return a new
 * instance of the configured response class, built from one violation's message.
 */
package com.xq.verify;

import cn.hutool.core.util.ReflectUtil;

import com.xq.config.ParamVerifyProperties;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;

@Aspect
public class ParamValidateAspect {
    @Autowired
    private ParamVerifyProperties properties;

    @Autowired
    private Validator validator;

    @Around("@within(org.springframework.web.bind.annotation.RestController)")
    public Object validate(ProceedingJoinPoint point) throws Throwable {
        Set<ConstraintViolation<Object>> violations = validator.forExecutables().validateParameters(
                point.getTarget(), ((MethodSignature) point.getSignature()).getMethod(), point.getArgs());
        if (violations.isEmpty()) {
            return point.proceed();
        }
        // Violations come back as a Set, so when several exist, which message is used is not
        // fixed.
        String message = violations.iterator().next().getMessage();
        // The configured class needs a constructor that accepts the message. For java.lang.String,
        // this returns a String equal to the message.
        return ReflectUtil.newInstance(Class.forName(properties.getResponseClass()), message);
    }
}
