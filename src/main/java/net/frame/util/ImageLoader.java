/*
 * Subclass of net.selviro.loader.ImageLoader that adds nothing, making it available under
 * net.frame.util.
 */
package net.frame.util;

public class ImageLoader extends net.selviro.loader.ImageLoader {
}
