/*
 * Adds nothing to the AndroidX FileProvider; it only gives that provider a class in this package.
 */
package com.zennomex.camera;

public class FileProvider extends androidx.core.content.FileProvider {
}
