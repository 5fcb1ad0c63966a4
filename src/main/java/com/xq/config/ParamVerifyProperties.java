/*
 * Binds the param-verify.response-class setting: the fully qualified name of the class the
 * validation aspect creates from an error message.
 */
package com.xq.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "param-verify")
public class ParamVerifyProperties {
    private String responseClass;

    public String getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(String responseClass) {
        this.responseClass = responseClass;
    }
}
