/*
 * Response subclass with one private imageUrl field that has no accessor.
 */
package com.zennomex.baselibrary.dto;

public class RegisterResponse extends Response {
    private String imageUrl;
}
