package com.taltator.addapptr

/**
 * Banner sizes in dp; MultipleSizes has no fixed size.
 */
enum class BannerSize(val width: Int, val height: Int) {
    Banner320x53(320, 53),
    Banner320x50(320, 50),
    Banner300x250(300, 250),
    Banner320x100(320, 100),
    Banner468x60(468, 60),
    Banner768x90(768, 90),
    /**
     * Zero width and height: this entry names no single size.
     */
    MultipleSizes(0, 0)
}
