/*
 * A minimal Spring Boot application whose /hello endpoint echoes the name parameter. Its @NotBlank
 * constraint is what the validation aspect checks.
 */
package com.xq.example;

import javax.validation.constraints.NotBlank;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/hello")
    public String hello(@NotBlank String name) {
        return name;
    }
}
