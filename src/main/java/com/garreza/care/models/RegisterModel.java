/*
 * The error is null when the reply has no error object, and the description can be null too.
 */
package com.garreza.care.models;

/**
 * A refusal from the server: {"error":{"description":...}}.
 */
public class RegisterModel {

    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
