/*
 * Token kinds whose toString gives a readable label, for example NPM prints "token for npm
 * operation"; APIKEY overrides this with its own label.
 */
package com.jalrenor.ph.acl.model;

public enum PackageTokenType {
    APIKEY {
        @Override
        public String toString() {
            return "apiKey token";
        }
    },
    NPM,
    NIM,

    HUGGINGFACEML,
    ;
    @Override
    public String toString() {
        return "token for " + name().toLowerCase() + " operation";
    }
}
