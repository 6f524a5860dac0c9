/*
 * A single shared holder, created when the class loads, through which the connected Wi-Fi scale's
 * decoder is reached to pass it Wi-Fi details. Each adapter is a plain field, read as last set,
 * and null before any set.
 */
package com.dravanex.scale.config;

/**
 * The decoders of the connected Wi-Fi scales, set while they are connected and null otherwise.
 */
public class DecoderAdapterManager {
    private static final DecoderAdapterManager instance = new DecoderAdapterManager();

    private DoubleDecoderAdapter doubleDecoderAdapter;
    private DoubleWspDecoderAdapter doubleWspDecoderAdapter;

    private DecoderAdapterManager() {
    }

    public static DecoderAdapterManager getInstance() {
        return instance;
    }

    public DoubleDecoderAdapter getDoubleDecoderAdapter() {
        return doubleDecoderAdapter;
    }

    /**
     * Passing null is how the adapter is cleared once the scale disconnects.
     */
    public void setDoubleDecoderAdapter(DoubleDecoderAdapter doubleDecoderAdapter) {
        this.doubleDecoderAdapter = doubleDecoderAdapter;
    }

    public DoubleWspDecoderAdapter getDoubleWspDecoderAdapter() {
        return doubleWspDecoderAdapter;
    }

    public void setDoubleWspDecoderAdapter(DoubleWspDecoderAdapter doubleWspDecoderAdapter) {
        this.doubleWspDecoderAdapter = doubleWspDecoderAdapter;
    }
}
