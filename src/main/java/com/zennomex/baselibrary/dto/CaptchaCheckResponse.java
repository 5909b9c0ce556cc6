package com.zennomex.baselibrary.dto;

/**
 * Reply of the captcha pre-validation: the lastCheckKey that the next step sends.
 */
public class CaptchaCheckResponse extends LastCheckKey {
}
