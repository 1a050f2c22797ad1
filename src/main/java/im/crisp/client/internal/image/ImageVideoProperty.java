/*
 * Holds the "image-is-video" key that carries the video flag from ImageVisitor to the span
 * factory.
 */
package im.crisp.client.internal.image;

import Qb.n_2;

abstract class ImageVideoProperty {
    public static final n_2 KEY = new n_2("image-is-video");

    private ImageVideoProperty() {}
}
