package com.obdera.baseui.picture.imagewidget.model;

/**
 * Where an image sits on screen (see ImageRect).
 */
public class ImageLocation extends ImageRect {
}
